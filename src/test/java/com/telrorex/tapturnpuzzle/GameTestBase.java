/*
 * Shared harness for the Robolectric game tests. setUpHost resets sound players and registers the
 * sound media before each test, and launch builds MainActivity through its full lifecycle. Every
 * action is followed by idle, which steps the paused main looper one frame at a time so animations
 * and delayed posts run in clock order. The helpers then read state back from views, from the
 * FlipTileClickListener on each tile and from SoundManager's players map.
 */
package com.telrorex.tapturnpuzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.malkarsoftware.thinkTapTurnPro.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts MainActivity as Android's launcher does and plays it through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * The package that resource URIs and store links are built from; it is not this class's own
     * package.
     */
    static final String PACKAGE = "com.malkarsoftware.thinkTapTurnPro";
    /**
     * Maps tile index 0 to 3 onto views; tile(i) and tileOf(i) both index it.
     */
    static final int[] TILE_IDS = {R.id.topLeft, R.id.topRight, R.id.bottomLeft, R.id.bottomRight};

    MainActivity activity;

    /**
     * Frames follow the clock, so a countdown takes its time. Robolectric's MediaPlayer knows only
     * the sounds registered with it; each lasts a minute.
     */
    @Before
    public void setUpHost() {
        ShadowChoreographer.setPaused(true);
        // SoundManager is a process-wide singleton, so without clearing, players made in an
        // earlier test would carry over.
        SoundManager.getInstance().players.clear();
        for (int id : new int[] {R.raw.turn, R.raw.try_again, R.raw.level_complete}) {
            // The URI must match the one built from the raw id or the shadow player has no media
            // for it; 60000 is the duration in ms and 0 the preparation delay, so players are
            // ready at once and still playing when checked.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + PACKAGE + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
    }

    /** Stores progress so that the next launch deals the level of this index. */
    static void saveProgress(int index) {
        // Activity.getPreferences names its file by getLocalClassName, which is the full class
        // name here because the class lies outside the app package. The stored value is the last
        // completed index, so saveProgress(2) writes 1; commit writes it before the next launch
        // reads it.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(MainActivity.class.getName(), Context.MODE_PRIVATE)
                .edit().putInt("currentLevel", index - 1).commit();
    }

    MainActivity launch() {
        // setup runs create, start, postCreate, resume and visible; the idle then lets launch
        // animations finish.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    /** Lets the app run for this long, one frame after another. */
    static void idle(long millis) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        // Whole frames only, so the wait may overshoot by up to one frame: with a 10 ms frame,
        // idle(15) advances 20 ms.
        for (long done = 0; done < millis; done += frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame));
        }
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle(1500);
    }

    /** Presses a button of the dialog shown last. */
    static AlertDialog press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(100);
        return dialog;
    }

    /** Launches and taps Start, which deals the saved level. */
    MainActivity startGame() {
        launch();
        click(R.id.startButton);
        return activity;
    }

    ImageView tile(int index) {
        return activity.findViewById(TILE_IDS[index]);
    }

    /** Taps each tile that takes taps until it is upright. */
    void solve() {
        for (int i = 0; i < 4; i++) {
            FlipTile flipTile = tileOf(i);
            // Four quarter-turns bring a tile back to where it began, so four taps are the most
            // ever needed; flipTile is read once, before any tap.
            for (int taps = 0; flipTile != null && flipTile.getRotation() != 0 && taps < 4; taps++) {
                tile(i).performClick();
                idle(300);
            }
            assertTrue(flipTile == null || flipTile.getRotation() == 0);
        }
        // The final wait lets the board check after the last turn finish.
        idle(1500);
    }

    static boolean playing(String sound) {
        MediaPlayer player = SoundManager.getInstance().players.get(sound);
        // A sound never created gives null and counts as not playing.
        return player != null && player.isPlaying();
    }

    /** The tile that a tap on this view turns, or null when the view takes no taps. */
    FlipTile tileOf(int index) {
        View.OnClickListener listener = shadowOf(tile(index)).getOnClickListener();
        return listener instanceof FlipTileClickListener ? ((FlipTileClickListener) listener).tile : null;
    }
}
