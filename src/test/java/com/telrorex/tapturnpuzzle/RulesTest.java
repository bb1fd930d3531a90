/*
 * Checks the rules the game rests on without going through the start menu: FlipTile turns,
 * LevelManager's order and random picks, HintCounter's floor at zero, the countdown length per
 * level number and the link builders in AppLinks. Most tests call these classes directly, and only
 * the countdown test launches a game to read the progress bar's animation.
 */
package com.telrorex.tapturnpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that play rests on: turns, level order, hints, countdowns and links. */
public class RulesTest extends GameTestBase {

    @Test
    public void tileTurnsWrapAndOnlyAnimatedTurnsCallBack() {
        Context context = RuntimeEnvironment.getApplication();
        // A bare tile on a plain ImageView with a small blank bitmap, apart from any layout.
        FlipTile tile = new FlipTile(new ImageView(context),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), 0, 0, context);
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] calls = new int[1];
        tile.callback = () -> calls[0]++;
        for (int expected : new int[] {90, 180, 270, 0}) {
            // Each turn adds 90 and wraps 270 to 0; a zero duration leaves no callback pending.
            tile.rotate(tile.imageView, 0);
            assertEquals(expected, tile.getRotation());
        }
        assertFalse(tile.callbackPending);
        // A 250 ms turn is animated, so its callback stays pending until that turn ends.
        tile.rotate(tile.imageView, 250);
        assertTrue(tile.callbackPending);
    }

    @Test
    public void levelsAdvanceToTheEndThenRandomFromTheFourth() {
        LevelManager levels = LevelManager.getInstance();
        levels.loadGrid(RuntimeEnvironment.getApplication(), 8);
        assertEquals("level_09", levels.getCurrentLevel().getImageName());
        assertFalse(levels.getCurrentLevel().isRandom());
        for (int i = 0; i < 3; i++) {
            levels.advance();
        }
        // After three advances the index reads 10, the level count.
        assertEquals(10, levels.getCurrentIndex());
        // Fifty draws check that every random pick stays within numbers 3 to 9 and is named
        // level_04 to level_10 to match.
        for (int i = 0; i < 50; i++) {
            LevelInfo random = levels.getCurrentLevel();
            assertTrue(random.isRandom());
            assertTrue(random.getNumber() >= 3 && random.getNumber() < 10);
            assertEquals(String.format("level_%02d", random.getNumber() + 1), random.getName());
        }
    }

    @Test
    public void hintCountStartsUnsetAndNeverDropsBelowZero() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("hints", Context.MODE_PRIVATE);
        HintCounter hints = HintCounter.getInstance();
        hints.init(preferences, true);
        // -1 marks a count never set; useHint leaves it there and hasHints is false.
        assertEquals(-1, hints.getHintCount());
        assertFalse(hints.hasHints());
        hints.useHint();
        assertEquals(-1, hints.getHintCount());
        hints.addHints(2);
        hints.useHint();
        // Had addHints added 2 to -1, one use would leave 0; reading 1 shows that an unset count
        // starts at the number added.
        assertEquals(1, hints.getHintCount());
        assertTrue(hints.hasHints());
        hints.useHint();
        hints.useHint();
        // Two uses from 1 stop at 0, not -1.
        assertEquals(0, hints.getHintCount());
    }

    @Test
    public void countdownIsTwelveSecondsOnLevelTwoThenNineUpToFiftyThenEight() {
        saveProgress(2);
        startGame();
        assertEquals(12000, activity.progressBar.getAnimation().getDuration());
        // Level numbers 3 and 50 get 9000 ms and 51 gets 8000 ms.
        int[][] durations = {{3, 9000}, {50, 9000}, {51, 8000}};
        for (int[] level : durations) {
            // Setting currentLevel and calling loadLevel deals a chosen number directly, without
            // going through LevelManager.
            activity.currentLevel = new LevelInfo("level_01", "level_01", level[0], false);
            activity.loadLevel();
            assertEquals(level[1], activity.progressBar.getAnimation().getDuration());
        }
    }

    @Test
    public void storeAndFacebookLinks() {
        assertNull(AppLinks.playStoreUri(null));
        MenuTest.install("com.facebook.katana", 3002849);
        assertEquals("fb://page/" + AppLinks.facebookPageName,
                AppLinks.getFacebookIntentUrl(RuntimeEnvironment.getApplication()));
    }
}
