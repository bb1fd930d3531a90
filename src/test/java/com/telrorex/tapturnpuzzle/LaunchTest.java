/*
 * Launches with no saved progress and checks the state left behind: every start-menu view visible,
 * the game layout hidden, ten levels loaded at index 0 and first-launch preferences written.
 */
package com.telrorex.tapturnpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.malkarsoftware.thinkTapTurnPro.R;

import org.junit.Test;

/** The app starts on its start menu with the level list loaded. */
public class LaunchTest extends GameTestBase {

    @Test
    public void launchShowsStartMenuAndLoadsLevels() {
        launch();
        int[] buttons = {R.id.main_logo, R.id.startButton, R.id.soundButton, R.id.creditsButton,
                R.id.rateUsButton, R.id.shareButton, R.id.timerModeSelect, R.id.fbButton};
        StringBuilder shown = new StringBuilder("Start menu:");
        for (int id : buttons) {
            View view = activity.findViewById(id);
            // isShown is true only when the view and all its ancestors are visible, so this also
            // proves the start menu's container is on screen.
            assertTrue(view.isShown());
            shown.append(' ').append(activity.getResources().getResourceEntryName(id));
        }
        Button start = activity.findViewById(R.id.startButton);
        assertEquals("Start", start.getText().toString());
        // Alpha 1 means any fade-in has finished within launch's one second of idling.
        assertEquals(1f, start.getAlpha(), 0f);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gameLayout).getVisibility());
        assertEquals(10, LevelManager.getInstance().getLevelCount());
        // With nothing saved, the first level to deal is index 0.
        assertEquals(0, LevelManager.getInstance().getCurrentIndex());
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        // A positive installedDate shows the first launch stored it; -1 is only the fallback for a
        // missing key.
        assertTrue(preferences.getLong("installedDate", -1) > 0);
        assertTrue(preferences.getBoolean("newUserLogOnce", false));
        // Prints a one-line summary of what was found; it asserts nothing.
        System.out.println(shown + "; \"" + start.getText() + "\" button; levels loaded: "
                + LevelManager.getInstance().getLevelCount());
    }
}
