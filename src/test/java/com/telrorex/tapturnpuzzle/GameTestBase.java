package com.telrorex.tapturnpuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.malkarsoftware.thinkTapTurnPro.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Starts MainActivity as Android's launcher does and plays it through its own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    static final String PACKAGE = "com.malkarsoftware.thinkTapTurnPro";
    static final int[] TILE_IDS = {R.id.topLeft, R.id.topRight, R.id.bottomLeft, R.id.bottomRight};

    MainActivity activity;

    /** Robolectric's MediaPlayer knows only the sounds registered with it. */
    @Before
    public void registerSounds() {
        for (int id : new int[] {R.raw.turn, R.raw.try_again, R.raw.level_complete}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + PACKAGE + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle(1500);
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

    /** Taps each tile until it is upright; returns false when a tile takes no taps. */
    boolean solve() {
        for (int i = 0; i < 4; i++) {
            FlipTile flipTile = tileOf(i);
            for (int taps = 0; flipTile != null && flipTile.getRotation() != 0 && taps < 4; taps++) {
                if (!tile(i).performClick()) {
                    return false;
                }
                idle(300);
            }
        }
        idle(1500);
        return true;
    }

    FlipTile tileOf(int index) {
        View.OnClickListener listener = shadowOf(tile(index)).getOnClickListener();
        return listener instanceof FlipTileClickListener ? ((FlipTileClickListener) listener).tile : null;
    }
}
