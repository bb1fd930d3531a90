/*
 * Drives the start menu's buttons and the back key through real clicks, then reads results from
 * started intents, dialogs, toasts, preferences and the Android log. nextStarted and install let a
 * test see which external app or page a button would open and switch that choice by registering
 * packages with the shadow package manager.
 */
package com.telrorex.tapturnpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.malkarsoftware.thinkTapTurnPro.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The start menu's buttons, the back key, the hints prompt and analytics. */
public class MenuTest extends GameTestBase {

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    /**
     * Intents started through the application land on its shadow and others on the activity's, so
     * both are checked; each read consumes the intent it returns.
     */
    private Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registering a PackageInfo makes the package look installed; versionCode lets a test choose
     * which branch the app's version check takes.
     */
    static void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void soundButtonSwitchesIconSettingAndSounds() {
        // A game is started and left with back first, so the sound button is pressed on the menu a
        // returning player sees.
        startGame();
        activity.onBackPressed();
        idle(1000);
        click(R.id.soundButton);
        ImageView icon = activity.findViewById(R.id.soundButton);
        assertEquals(R.drawable.aa_volume_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("soundSettings", true));
        List<MediaPlayer> created = new ArrayList<>();
        // Counting creations shows which players are made while sound is off.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        click(R.id.startButton);
        tile(0).performClick();
        assertFalse(playing("turn"));
        idle(1500);
        assertFalse(playing("level_complete"));
        // Two players are made even with sound off, and both are in END, the state release()
        // leaves them in.
        assertEquals(2, created.size());
        for (MediaPlayer player : created) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }

        activity.onBackPressed();
        idle(1000);
        // Sound back on: the level after the solved tutorial is dealt and its first tap now plays
        // the turn sound.
        click(R.id.soundButton);
        assertEquals(R.drawable.aa_volume_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("soundSettings", false));
        click(R.id.startButton);
        click(R.id.nextButton);
        tile(0).performClick();
        idle(100);
        assertTrue(playing("turn"));
    }

    @Test
    public void creditsShowPageOnceAndHomeBringsMenuBack() {
        launch();
        click(R.id.creditsButton);
        assertTrue(shown(R.id.creditsLayout));
        assertFalse(shown(R.id.startMenuLayout));
        WebView page = activity.findViewById(R.id.creditsTextView);
        // The credits page is loaded from data text that includes the privacy policy.
        assertTrue(shadowOf(page).getLastLoadData().data.contains("Privacy Policy"));
        assertTrue(activity.findViewById(R.id.homeCreditsButton).isEnabled());

        click(R.id.homeCreditsButton);
        assertFalse(shown(R.id.creditsLayout));
        assertTrue(shown(R.id.startMenuLayout));
        assertTrue(activity.findViewById(R.id.startButton).isEnabled());

        // Blanking the page and reopening credits leaves the blank load as the last one, showing
        // the page is loaded only the first time.
        page.loadData("", "text/html", "UTF-8");
        click(R.id.creditsButton);
        assertEquals("", shadowOf(page).getLastLoadData().data);
    }

    @Test
    public void rateYesOpensStorePageInPlayStoreWhenInstalled() {
        launch();
        click(R.id.rateUsButton);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE,
                intent.getDataString());
        // Without a package set, any app that handles the link may open it.
        assertNull(intent.getPackage());

        // com.android.vending is the Play Store's package; once it is installed the same intent is
        // aimed at it.
        install("com.android.vending", 1);
        click(R.id.rateUsButton);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.android.vending", nextStarted().getPackage());
    }

    @Test
    public void shareSendsStoreLinkAndCountPastLevelFour() {
        launch();
        click(R.id.shareButton);
        // Share starts a chooser, and the send intent itself travels in the chooser's
        // EXTRA_INTENT.
        Intent intent = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("details?id=" + PACKAGE + "&utm_source=homeButton"));
        // With no progress saved, the text carries no level count.
        assertFalse(text.contains("I completed"));

        // saveProgress(5) makes index 5 current, and the share text then reads "completed 5
        // levels".
        saveProgress(5);
        launch();
        click(R.id.shareButton);
        intent = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hi! I completed 5 levels. "));
    }

    @Test
    public void facebookOpensAppWhenInstalledElseWebPage() {
        launch();
        click(R.id.fbButton);
        // With no Facebook app installed, the plain page URL is opened.
        assertEquals(AppLinks.facebookUrl, nextStarted().getDataString());

        install("com.facebook.katana", 3002850);
        click(R.id.fbButton);
        assertEquals("fb://facewebmodal/f?href=" + AppLinks.facebookUrl, nextStarted().getDataString());
    }

    @Test
    public void backKeyExitsFromMenuAndReturnsFromGameUnlessTimerRuns() {
        // Index 2 has a countdown, so back is refused with a toast and the game stays on screen.
        saveProgress(2);
        startGame();
        activity.onBackPressed();
        assertEquals("Please wait for the timer to complete", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(R.id.gameLayout));

        // Once the level is solved the countdown no longer runs and back returns to the menu.
        solve();
        activity.onBackPressed();
        idle(1000);
        assertFalse(shown(R.id.gameLayout));
        assertTrue(shown(R.id.startMenuLayout));

        click(R.id.creditsButton);
        activity.onBackPressed();
        idle(1000);
        assertFalse(shown(R.id.creditsLayout));
        assertTrue(shown(R.id.startMenuLayout));

        // On the menu, back asks for confirmation, and the positive button finishes the activity.
        activity.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintsPromptTapHidesIt() {
        launch();
        View prompt = activity.findViewById(R.id.watchAndGetHints);
        // Forced visible first, since the tap is only seen to hide it when it was showing.
        prompt.setVisibility(View.VISIBLE);
        prompt.performClick();
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }

    @Test
    public void analyticsEventsReachTheLog() {
        saveProgress(2);
        startGame();
        // Solving, moving on and letting the next countdown run out logs both level_complete and
        // level_fail; the saved progress makes the launch log oldUserLogOnce where a fresh start
        // records newUserLogOnce.
        solve();
        click(R.id.nextButton);
        idle(12500);
        activity.onBackPressed();
        idle(1000);
        click(R.id.creditsButton);
        click(R.id.homeCreditsButton);
        click(R.id.shareButton);
        click(R.id.rateUsButton);
        click(R.id.fbButton);
        click(R.id.timerModeSelect);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // The stub logs "event <name> ...", so the second word is the event name; user
            // property lines yield "property" and match nothing.
            logged.add(item.msg.split(" ")[1]);
        }
        for (String event : new String[] {"oldUserLogOnce", "level_complete", "level_fail",
                "credits_view", "share_view", "rate_view", "fb_click", "timer_mode_click"}) {
            assertTrue(event, logged.contains(event));
        }
    }
}
