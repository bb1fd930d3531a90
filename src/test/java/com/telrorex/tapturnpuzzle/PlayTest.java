/*
 * Plays levels through MainActivity's own views and checks what the player would see: tile turns,
 * the texts and colours after a win or a loss, medals, timer modes, saved progress and the dialog
 * after the tenth level. Helpers read view texts, background colours and the resource ids that
 * drawables were made from. Progress is seeded with saveProgress, so saveProgress(n) deals index n
 * shown as Level n+1/10.
 */
package com.telrorex.tapturnpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.malkarsoftware.thinkTapTurnPro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Playing through MainActivity's own views. */
public class PlayTest extends GameTestBase {

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int gridColor() {
        // Assumes the grid's background is a plain colour, as the success and failure colours are.
        return ((ColorDrawable) activity.findViewById(R.id.grid).getBackground()).getColor();
    }

    private int color(int id) {
        return activity.getColor(id);
    }

    private int drawableOf(int id) {
        // Image views are checked by their drawable, other views by their background.
        View view = activity.findViewById(id);
        return shadowOf(view instanceof ImageView ? ((ImageView) view).getDrawable()
                : view.getBackground()).getCreatedFromResId();
    }

    /**
     * The value is the last completed index; -1 means nothing was saved.
     */
    private int savedLevel() {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt("currentLevel", -1);
    }

    /** Lets the countdown of the level on screen run out. */
    private void runOutOfTime() {
        // 12500 ms outlasts the longest countdown these tests meet, the 12000 ms on index 2.
        idle(12500);
        assertEquals(activity.getString(R.string.ranOutOfTime), text(R.id.gameComplete));
    }

    @Test
    public void startDealsTutorialLevelWithOnlyTopLeftTurned() {
        startGame();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gameLayout).getVisibility());
        assertEquals("Level 1/10", text(R.id.levelText));
        assertEquals(activity.getString(R.string.tutorial1), text(R.id.gameComplete));
        assertNotNull(tile(0).getDrawable());
        // One tap adds 90, so 270 wraps to 0 and solves the tutorial.
        assertEquals(270, tileOf(0).getRotation());
        for (int i = 1; i < 4; i++) {
            // The other three tiles take no taps on this level.
            assertNull(tileOf(i));
        }
        assertFalse(activity.timerRunning);
    }

    @Test
    public void tapTurnsTileWithSoundAndChecksBoard() {
        startGame();
        assertTrue(tile(0).performClick());
        idle(100);
        assertTrue(playing("turn"));
        // The rotation is updated at the tap, before the turn animation has played out.
        assertEquals(0, tileOf(0).getRotation());
        idle(1500);
        // The turn's end ran onTurnComplete, which found the tutorial board solved.
        assertEquals(activity.getString(R.string.tutorial2), text(R.id.gameComplete));
        assertNull(tileOf(0));
    }

    @Test
    public void solvingLocksTilesShowsTrophyAndStopsCountdown() {
        saveProgress(2);
        startGame();
        // Unlike the tutorial levels, index 2 starts its countdown at once.
        assertTrue(activity.timerRunning);
        solve();
        for (int i = 0; i < 4; i++) {
            assertNull(tileOf(i));
        }
        assertEquals(R.drawable.top_section_design_success, drawableOf(R.id.topSection));
        assertEquals(color(R.color.answerCorrect), gridColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextButton).getVisibility());
        assertEquals(R.drawable.aa_trophy, drawableOf(R.id.medal));
        assertTrue(playing("level_complete"));
        // Solving index 2 makes index 3 current and saves 2 as the last completed.
        assertEquals(3, LevelManager.getInstance().getCurrentIndex());
        assertEquals(2, savedLevel());
        // Past the full countdown nothing changes, so a win stops the timer without failing the
        // level.
        idle(15000);
        assertEquals(color(R.color.answerCorrect), gridColor());
        assertNotEquals(activity.getString(R.string.ranOutOfTime), text(R.id.gameComplete));
    }

    @Test
    public void nextDealsNextLevelThenRandomOnesPastTheLast() {
        startGame();
        solve();
        click(R.id.nextButton);
        assertEquals("Level 2/10", text(R.id.levelText));
        assertEquals(activity.getString(R.string.tutorial3), text(R.id.gameComplete));
        // Index 1 is still a tutorial level with no countdown.
        assertFalse(activity.timerRunning);

        // Index 9 is the last level; after it Next deals a random pick numbered 3 or higher.
        saveProgress(9);
        launch();
        click(R.id.startButton);
        solve();
        click(R.id.nextButton);
        assertTrue(activity.currentLevel.isRandom());
        assertTrue(activity.currentLevel.getNumber() >= 3);
        solve();
        // Solving the random level leaves the saved progress at 9.
        assertEquals(9, savedLevel());
    }

    @Test
    public void newLaunchResumesAfterLastCompletedLevel() {
        // Index 4 is dealt and solved, so 4 is saved and the next launch deals index 5, shown as
        // Level 6/10.
        saveProgress(4);
        startGame();
        solve();
        launch();
        click(R.id.startButton);
        assertEquals("Level 6/10", text(R.id.levelText));
    }

    @Test
    public void countdownRunningOutFailsTheLevel() {
        saveProgress(2);
        startGame();
        idle(6000);
        int progress = activity.progressBar.getProgress();
        // After 6 of 12 seconds the bar should be near 50; the window allows for frame timing.
        assertTrue(String.valueOf(progress), progress > 40 && progress < 70);
        runOutOfTime();
        assertFalse(activity.timerRunning);
        for (int i = 0; i < 4; i++) {
            assertNull(tileOf(i));
        }
        assertEquals(color(R.color.answerWrong), gridColor());
        assertTrue(playing("try_again"));
        // After a loss the Next button turns into a try-again button, and the hint button is
        // offered.
        assertEquals(activity.getString(R.string.tryAgainString), text(R.id.nextButton));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nextButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hintButton).getVisibility());
    }

    @Test
    public void tryAgainDealsSameLevelAndSecondPlaceMedal() {
        saveProgress(3);
        startGame();
        runOutOfTime();
        click(R.id.nextButton);
        assertEquals("Level 4/10", text(R.id.levelText));
        // One try again makes retryCount 1, and a win after it gives the second-place medal
        // instead of the trophy.
        assertEquals(1, activity.retryCount);
        assertTrue(activity.timerRunning);
        solve();
        assertEquals(R.drawable.aa_second, drawableOf(R.id.medal));
    }

    @Test
    public void hintSetsOneMoreTileUprightEachTime() {
        saveProgress(3);
        startGame();
        runOutOfTime();
        click(R.id.hintButton);
        assertEquals("Level 4/10", text(R.id.levelText));
        assertTrue(activity.timerRunning);
        // RulesTest gives index 3 a 9000 ms countdown, but a hint round runs for 10000 ms.
        assertEquals(10000, activity.progressBar.getAnimation().getDuration());
        assertUpright(0);

        idle(10500);
        // Called directly with a null view, after the hinted countdown has run out; a further hint
        // follows.
        activity.onNoAdsCloseClick(null);
        idle(2500);
        assertUpright(1);

        for (int i = 0; i < 2; i++) {
            idle(10500);
            click(R.id.hintButton);
            idle(1000);
            assertUpright(2, 3);
        }
    }

    /**
     * Checks the exact set: the listed tiles take no taps and every other tile still does.
     */
    private void assertUpright(int... tiles) {
        for (int i = 0; i < 4; i++) {
            boolean hinted = false;
            for (int t : tiles) {
                hinted |= t == i;
            }
            assertEquals(hinted, tileOf(i) == null);
        }
    }

    @Test
    public void timerModeEasyStopsCountdownAndDifficultBringsItBack() {
        saveProgress(2);
        launch();
        // The negative button picks Easy: no countdown, and the level shows the fixIt text.
        chooseMode(DialogInterface.BUTTON_NEGATIVE, "Mode: Easy");
        click(R.id.startButton);
        assertFalse(activity.timerRunning);
        assertEquals(activity.getString(R.string.fixIt), text(R.id.gameComplete));

        activity.onBackPressed();
        idle(1000);
        // The positive button picks Difficult, so the level after the next one runs its countdown
        // again.
        chooseMode(DialogInterface.BUTTON_POSITIVE, "Mode: Difficult");
        click(R.id.startButton);
        solve();
        click(R.id.nextButton);
        assertTrue(activity.timerRunning);
    }

    private void chooseMode(int button, String toast) {
        click(R.id.timerModeSelect);
        press(button);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenthLevelShowsLevelReachedDialogThatShares() {
        saveProgress(9);
        startGame();
        solve();
        // Solving index 9 shows a dialog naming level 10, and its positive button shares.
        AlertDialog dialog = press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(dialog).getMessage().toString().contains(" 10 "));
        Intent sent = shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A share from this dialog is tagged gameLevel, unlike the homeButton tag of the menu's
        // share.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("utm_source=gameLevel"));
    }
}
