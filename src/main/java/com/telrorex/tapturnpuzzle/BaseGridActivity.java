/*
 * Base activity that measures the display when created and divides it into a grid of near-square
 * cells, publishing the cell size through static fields. A static pause flag is cleared in
 * onCreate and onRestart. onDestroy sets destroyed on the instance.
 */
package com.telrorex.tapturnpuzzle;

import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

public class BaseGridActivity extends android.support.v7.app.AppCompatActivity {

    protected final String logTag = "Base";

    DisplayMetrics displayMetrics;

    protected int screenWidth = 0;
    protected int screenHeight = 0;
    protected int columnCount = 12;
    protected int rowCount = 20;
    protected int cellWidth = 0;
    protected int cellHeight = 0;
    protected int toolbarHeight = 0;

    protected boolean destroyed = false;

    /**
     * Static, so one value is shared by all activity instances in the process, unlike destroyed.
     */
    protected static boolean wasPaused = false;

    /**
     * Copies of the last computed cell size, readable without an activity reference.
     */
    public static int globalCellWidth = 0;
    public static int globalCellHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayMetrics = getResources().getDisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Split the screen into a grid: a fixed number of columns, rows derived from the cell width
        screenWidth = size.x;
        screenHeight = size.y;
        cellWidth = screenWidth / columnCount;
        // Rows follow from the cell width. For a 1080x1920 screen: cellWidth = 1080/12 = 90,
        // rowCount = 1920/90 = 21, cellHeight = 1920/21 = 91 with integer division.
        rowCount = screenHeight / cellWidth;
        cellHeight = screenHeight / rowCount;
        globalCellWidth = cellWidth;
        globalCellHeight = cellHeight;
        // The toolbar spans three cell heights, e.g. 273 px for the cells above.
        toolbarHeight = cellHeight * 3;

        wasPaused = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(!wasPaused) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        wasPaused = false;
    }
}
