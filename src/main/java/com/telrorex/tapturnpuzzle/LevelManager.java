/*
 * Process-wide level list and position. loadGrid fills the list from a string-array resource and
 * sets the starting index; getCurrentLevel wraps the entry at that index in a LevelInfo; advance
 * moves forward and stops at the list length, from where levels are picked at random.
 * validateDrawables looks up a drawable for each distinct entry.
 */
package com.telrorex.tapturnpuzzle;

import android.content.Context;

import java.util.HashMap;
import java.util.Random;

public class LevelManager {
    private static final LevelManager ourInstance = new LevelManager();
    private int currentIndex = 0;
    /**
     * Holds 1000 null entries until loadGrid replaces it.
     */
    private String levels[] = new String[1000];

    public static LevelManager getInstance() {
        return ourInstance;
    }

    public void validateDrawables(Context context) {
        int size = levels.length;
        Boolean missingDrawables = false;
        HashMap<String, Boolean> seen = new HashMap<>();

        for(int i = 0; i < size; i++) {
            // A repeated name sets the flag and skips the lookup; getIdentifier returns 0 when no
            // drawable has that name.
            if(seen.containsKey(levels[i])) {
                missingDrawables = true;
                continue;
            } else {
                seen.put(levels[i], true);
            }

            int drawableId = context.getResources().getIdentifier(levels[i] , "drawable",
                    context.getPackageName());

            if(drawableId == 0) {
                missingDrawables = true;
            }
        }

        if(missingDrawables) {
        }
    }

    public void loadGrid(Context context, int setIndex) {
        String arrayName = "grid_four";

        // The array name is fixed, so setIndex only chooses the starting position in the same
        // list.
        int identifier = context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
        levels = context.getResources().getStringArray(identifier);

        currentIndex = setIndex;
    }

    public LevelInfo getCurrentLevel() {
        LevelInfo levelInfo;

        // With 50 levels, nextInt(47) gives 0..46, plus 3 gives 3..49. It needs more than three
        // levels, since nextInt rejects a bound of zero or less.
        if(currentIndex >= levels.length) {
            // All levels played: pick a random one, skipping the first three
            Random rand = new Random();
            int levelIndex = rand.nextInt(levels.length - 3) + 3;
            levelInfo = new LevelInfo(levels[levelIndex], levels[levelIndex], levelIndex, true);
        } else {
            levelInfo = new LevelInfo(levels[currentIndex], levels[currentIndex], currentIndex, false);
        }

        return levelInfo;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getLevelCount() {
        return levels.length;
    }

    public void advance() {
        currentIndex++;

        // Clamps at levels.length, the index at which getCurrentLevel switches to random picks, so
        // repeated calls cannot grow it further.
        if(currentIndex >= levels.length) {
            currentIndex = levels.length;
        }
    }
}
