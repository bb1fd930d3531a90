/*
 * Runs a tile-rotation puzzle screen. A level image is split across four tappable quadrant tiles
 * that start turned, and the level is solved when all four report rotation zero before a
 * progress-bar timer runs out. onCreate sizes the start, game and credits panels from the
 * inherited cell sizes. onStartClick shows the game panel and, on first use, calls layoutViews,
 * which sizes the grid widgets, builds the timer and enters the loading state. loadLevel builds
 * the tiles and starts the timer; onTurnComplete and onLevelFailed end a level and set
 * levelLoadPending or levelFailed, which the next loadLevel reads to choose between a new level
 * and a retry. Progress, sound and install state live in the activity's private SharedPreferences,
 * and events go to Firebase Analytics.
 */
package com.telrorex.tapturnpuzzle;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.malkarsoftware.thinkTapTurnPro.R;

import java.util.Random;

public class MainActivity extends BaseGridActivity implements TurnCallback {

	LinearLayout startMenuLayout;
	Dialog dialog;
	int topHeight;
	int medalWidth;
	int progressBarHeight;
	int noMargin;
	int tileInset;
	TextView genericMessage;
	Animation.AnimationListener progressListener;
	private LinearLayout gridLayout;
	private ProgressAnimation timerAnimation;
	LinearLayout creditsLayout;
	private int topWidth;
	private int medalHeight;
	private int progressBarWidth;
	LevelInfo currentLevel;
	ImageView handImage;
	private FirebaseAnalytics analytics;
	ProgressBar progressBar;
	LinearLayout gameLayout;
	/**
	 * Tiles in grid order: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, matching
	 * tileIds. Slots are null until loadLevel fills them and again after clearTiles or
	 * clearAllTiles.
	 */
	private final FlipTile[] flipTiles = new FlipTile[4];
	/**
	 * View ids of the four tile ImageViews, filled by layoutViews. loadLevel reads them, so it
	 * relies on layoutViews having run first.
	 */
	private final int[] tileIds = new int[4];
	final String startState = "start";
	private final String gameState = "game";
	final String creditsState = "credits";
	/**
	 * Holds startState, gameState or creditsState. onBackPressed switches on it, so every screen
	 * change must set it.
	 */
	private String screenState;
	Boolean creditsLoaded;
	/**
	 * Set by onLevelFailed and cleared by a solve. While it is true, each loadLevel counts and
	 * logs a retry, and a solve shows the second-place medal.
	 */
	private Boolean levelFailed;
	int retryCount;
	/**
	 * True means the next loadLevel fetches the level from LevelManager and resets hintCount;
	 * false makes it replay currentLevel. It starts true and is set again in onTurnComplete right
	 * after LevelManager.advance.
	 */
	Boolean levelLoadPending;
	private Boolean layoutReady;
	/**
	 * Guards onTurnComplete so that a solve is handled once per level. loadLevel clears it.
	 */
	private Boolean levelSolved;
	Boolean newUser;
	private String difficulty;
	private Boolean pendingFlag;
	final String firstHashId;
	final String secondHashId;
	final String thirdHashId;
	final Boolean debugMode;
	private final String backupHashId;
	Boolean timerRunning;
	private int solvedCount;
	private Boolean hintAvailable;
	private Boolean hintUsed;
	/**
	 * Hints taken on the current level. It picks which tiles startCountdown pre-solves and is
	 * reset only when a new level is fetched.
	 */
	private int hintCount;
	private int unusedCounter;
	private Boolean welcomeEnabled;
	private Boolean optionalFlag;

	/**
	 * Starts on the start screen in difficult mode with a level fetch pending, so the first
	 * loadLevel asks LevelManager for a level.
	 */
	public MainActivity() {
		screenState = startState;
		creditsLoaded = false;
		levelFailed = false;
		retryCount = 0;
		levelLoadPending = true;
		layoutReady = false;
		levelSolved = false;
		newUser = false;
		difficulty = "difficult";
		pendingFlag = false;
		firstHashId = "A044DDDF116CAC078CD4FC38F8AB3DD6";
		secondHashId = "AE8C269698B3DA01DC665D8F13112BFA";
		thirdHashId = "3728FA8D4D8485A8846EB735D1F1E014";
        debugMode = false;
        backupHashId = "AE8C269698B3DA01DC665D8F13112BFA";
		timerRunning = false;
		solvedCount = 0;
		hintAvailable = true;
		hintUsed = false;
        hintCount = 0;
		unusedCounter = 0;
		welcomeEnabled = false;
		optionalFlag = false;
	}

	/**
	 * Builds the current level into four FlipTiles and starts its timer. It needs layoutViews to
	 * have set tileIds, timerAnimation, handImage and progressListener. The branch below is the
	 * only place that chooses between a fresh level and a replay of currentLevel.
	 */
	final void loadLevel(){
		TextView gameCompleteView;
		LevelManager levelManager = LevelManager.getInstance();

		if (levelLoadPending) {
			prepareNextButton();
			currentLevel = levelManager.getCurrentLevel();
			hintCount = 0;
		}
		else {
			hideTryAgainButton();
		}

		levelSolved = false;
        showTopAndBottom();
		TextView levelText = findViewById(R.id.levelText);

		//calculating level text
		if(LevelManager.getInstance().getCurrentIndex() < LevelManager.getInstance().getLevelCount()) {
			levelText.setText(getResources().getText(R.string.levelText) + " " +
					(LevelManager.getInstance().getCurrentIndex() + 1) + "/" + LevelManager.getInstance().getLevelCount());
		}else{
			levelText.setText(getResources().getText(R.string.levelText) + " " +
					(LevelManager.getInstance().getCurrentIndex()) + "/" + LevelManager.getInstance().getLevelCount());
		}

		hideHintButton();
		hideMedal(0);
		levelLoadPending = false;

		if(LevelManager.getInstance().getCurrentIndex() >= 2){
		}

		// With no level returned from LevelManager, only the header updates above take effect.
		if (currentLevel != null) {
			// The drawable is looked up by name through getIdentifier, so a level's image name
			// must match a drawable resource. The whole bitmap is handed to every tile.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					getResources().getIdentifier(currentLevel.getImageName(), "drawable", getPackageName()));

            showTopAndBottom();

			if (currentLevel.getNumber() > 1){
				hideGameComplete();
			}

			// Timer length in milliseconds. Level 2 gets 12000; otherwise a hinted replay gets
			// 10000, levels up to 50 get 9000 and later ones 8000. The chain ends at the last
			// else, so the difficulty check below runs for every level.
			if (currentLevel.getNumber() == 2)
				timerAnimation.setDuration(12000);
			else
			    if(hintUsed) {
                    timerAnimation.setDuration(10000);
                }else if(currentLevel.getNumber() <= 50)
                    timerAnimation.setDuration(9000);
                else
                    timerAnimation.setDuration(8000);

				// In easy mode the bar stays hidden, the header shows the fixIt text instead, and
				// restartTimer is skipped below.
				if (difficulty != "easy") {
	                 showProgressBar();
				}else{
                    showGameComplete();
                    ((TextView) findViewById(R.id.gameComplete)).setText(R.string.fixIt);
                }

			gameCompleteView = findViewById(R.id.gameComplete);

				// Levels 0 and 1 are tutorials. They show guide text, hide the bar and skip
				// restartTimer.
				if (currentLevel.getNumber() == 0) {
					gameCompleteView.setText(R.string.tutorial1);
					hideProgressBar(0);
				} else if (currentLevel.getNumber() == 1) {
					gameCompleteView.setText(R.string.tutorial3);
					hideProgressBar(0);
			}else {
				if (difficulty != "easy")
					restartTimer();
			}

			setGridColor("normal");

			for (int i = 0; i < 4; ++i) {
				ImageView iv = findViewById(tileIds[i]);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
				int xOffset = 0;
				int yOffset = 0;

				// Each tile draws the whole bitmap shifted by negative offsets so that its own
				// quadrant shows. Both offsets use half the bitmap width; for a 400-px image, tile
				// 3 is shifted by -200, -200. The 2-px margins sit on the inner sides, leaving a
				// seam between the tiles.
				switch (i) {
					case 0:
						params.setMargins(0, 0, 2, 2);
						break;
					case 1:
						xOffset = -(bitmap.getWidth() / 2);
						params.setMargins(2, 0, 0, 2);
						break;
					case 2:
						yOffset = -(bitmap.getWidth() / 2);
						params.setMargins(0, 2, 2, 0);
						break;
					case 3:
						xOffset = -(bitmap.getWidth() / 2);
						yOffset = -(bitmap.getWidth() / 2);
						params.setMargins(2, 2, 0, 0);
						break;
				}

				iv.setLayoutParams(params);

				FlipTile tile = new FlipTile(iv, bitmap, xOffset, yOffset, getApplicationContext());

				Random random = new Random();
				// nextInt(3) + 1 gives 1 to 3, so every tile gets between one and three rotate
				// calls before play.
				int rotationCount = random.nextInt(3) + 1;

				tile.callback = this;

				// Tutorial level 0 turns only the top-left tile, with three calls. The other three
				// lose their click listeners, so one tile is the whole puzzle.
				if (currentLevel.getNumber() == 0) {
					if (i == 0) {
						for (int j = 0; j <= 2; ++j)
							tile.rotate(iv, 0);
					} else
						tile.removeClickListener();
				}else {
					for (int j = 0; j <= rotationCount - 1; ++j)
						tile.rotate(iv, 0);
				}

				flipTiles[i] = tile;
			}

            // On a hinted replay, the first hint on a level pre-solves tile 0 and the second tile
            // 1. From the third hint on, tiles 2 and 3 are pre-solved together. startCountdown
            // also restarts the bar for 10000 ms.
            if(hintUsed) {
                if(hintCount < 2)
                    startCountdown(hintCount % 4, -1);
                else
                    startCountdown(2, 3);
				hintCount++;
            }else{
                hintUsed = false;
			}

			// Each replay after a failure raises retryCount and logs the level number counted from
			// one.
			if (levelFailed) {
				retryCount += 1;
				//log to analytics here
				Bundle bundle = new Bundle();
				bundle.putString("number", (currentLevel.getNumber() + 1) + "");
				bundle.putString("name", currentLevel.getName() + "");
				bundle.putString("retry_count", retryCount +"");
				bundle.putString("hint_used", hintUsed +"");
				analytics.logEvent("level_retry", bundle);
			}

			// The pointing hand starts hidden for every level.
			handImage.setAlpha(0f);
			if(currentLevel.getNumber() >= 2 && hintAvailable && newUser) {
			}

		}

	}

	/**
	 * Tears down the tiles and returns to the loading state without touching levelLoadPending.
	 * After a failure that flag is false, so the next loadLevel replays the same level.
	 */
	private void restartLevel() {

		hideHintButton();
		clearTiles();
		resetLoadingState();

	}

	private void showGameComplete(){
		TextView gameCompleteView = findViewById(R.id.gameComplete);
		gameCompleteView.setVisibility(View.VISIBLE);
		gameCompleteView.animate().alpha(1.0f).withLayer().setListener(null).setDuration(500);
	}

	/**
	 * When a level is solved after a failure, levelFailed is still true at this point, because
	 * onTurnComplete clears it only after calling this. That case shows the second-place art.
	 */
	private void showMedal(){
        ImageView medal = findViewById(R.id.medal);
        if(levelFailed)
            medal.setImageResource(R.drawable.aa_second);
        else
            medal.setImageResource(R.drawable.aa_trophy);

        medal.animate().alpha(1.0f).withLayer().setListener(null).setDuration(500);
	}

	private void showProgressBar(){
		ProgressBar progressBar = findViewById(R.id.progress_bar);
		progressBar.animate().alpha(1.0f).withLayer().setListener(null).setDuration(500);
	}

	private void hideGameComplete(){
		TextView gameCompleteView = findViewById(R.id.gameComplete);
		gameCompleteView.animate().alpha(0.0f).withLayer().setListener(null).setDuration(500);
	}

	/**
	 * Makes the header and footer visible at alpha 0 and fades them in over 500 ms. loadLevel
	 * calls this twice, and the second call restarts the fade.
	 */
	private void showTopAndBottom(){
		LinearLayout top = findViewById(R.id.top);
		LinearLayout bottom = findViewById(R.id.bottom);
		top.setVisibility(View.VISIBLE);
		bottom.setVisibility(View.VISIBLE);
		top.setAlpha(0.0f);
		bottom.setAlpha(0.0f);
		top.animate().alpha(1.0f).withLayer().setListener(null).setDuration(500);
		bottom.animate().alpha(1.0f).withLayer().setListener(null).setDuration(500);
	}

	/**
	 * Hides both sections at once, with no fade.
	 */
	final void hideTopAndBottom(){
		LinearLayout top = findViewById(R.id.top);
		LinearLayout bottom = findViewById(R.id.bottom);
		top.setVisibility(View.GONE);
		bottom.setVisibility(View.GONE);
	}

	/**
	 * Applies the bar drawable and creates the first ProgressAnimation, starting from progress 0.
	 * loadLevel's setDuration calls and restartTimer use this object, so it must exist before any
	 * level loads.
	 */
	private void initProgressBar() {
		progressBar = findViewById(R.id.progress_bar);

		progressBar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.progress_bar));
		timerAnimation = new ProgressAnimation(progressBar, 0);
	}


	/**
	 * Ends a timed-out level. Tiles stop taking taps, the try-again and hint buttons appear, and
	 * levelFailed is set so that the next loadLevel counts a retry.
	 */
	final void onLevelFailed() {

	    SoundManager.getInstance().play(getApplicationContext(), "try_again", false);
        TextView gameCompleteView = findViewById(R.id.gameComplete);

        // Slots can already be null if the tiles were cleared, hence the check.
        for(FlipTile tile: flipTiles){
            if(tile != null)
                tile.removeClickListener();
        }
        showTryAgainButton();

        levelFailed = true;

        //show hint button
        if (newUser) {
            if(!HintCounter.getInstance().hasHints()) {
                genericMessage.setText(R.string.tryAgainText);
                hideHintButton();
                handImage.setAlpha(0f);
            }else{
                genericMessage.setText(R.string.freeHint);
                showHintButton(false);
                handImage.setAlpha(1f);
			}
        } else {
            genericMessage.setText(R.string.freeHint);
            showHintButton(false);
        }

		hideProgressBar(0);
		setGridColor("wrong");
		showGameComplete();
		// Fades the header and footer out over 500 ms and, immediately, empties the tile array
		// through clearAllTiles.
		hideTopBottomAnimated(500);
		gameCompleteView.setText(R.string.ranOutOfTime);

		//log to analytics here
		Bundle bundle = new Bundle();
		// The number is sent zero-based here, while level_retry adds one.
		bundle.putString("number", currentLevel.getNumber() + "");
		bundle.putString("name", currentLevel.getName() + "");
		analytics.logEvent("level_fail", bundle);

	}

	/**
	 * The shared nextButton serves as try-again. It fades in over 500 ms after a 500 ms delay.
	 */
	private void showTryAgainButton() {
		Button ab = findViewById(R.id.nextButton);
		ab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
		ab.setText(getResources().getText(R.string.tryAgainString));
		ab.setAlpha(0f);
		ab.setVisibility(View.VISIBLE);
		ab.animate().alpha(1.0f).withLayer().setStartDelay(500).setListener(null).setDuration(500);
	}

	/**
	 * Resets the shared button to its next label and leaves it invisible. The label tells which
	 * role the button has when it is clicked next.
	 */
	private void prepareNextButton(){
		Button ab = findViewById(R.id.nextButton);
		ab.setText(getResources().getText(R.string.nextString));
		ab.setVisibility(View.INVISIBLE);
	}

	/**
	 * The button is disabled while it fades in over 500 ms after a 400 ms delay, and the fade
	 * carries NextButtonListener.
	 */
	private void showNextButton() {
		Button ab = findViewById(R.id.nextButton);
		ab.setAlpha(0f);
		findViewById(R.id.nextButton).setEnabled(false);
		ab.setVisibility(View.VISIBLE);
		ab.animate().alpha(1.0f).withLayer().setListener(new NextButtonListener(this)).setStartDelay(400).setDuration(500);
		ab.setText(getResources().getText(R.string.nextString));
	}

	/**
	 * Stores the finished level's number under currentLevel; setupLevelState later reads it and
	 * adds one. Random levels are not stored. Milestones count from one: a saved number of 9 logs
	 * completed_level_10. commit writes synchronously.
	 */
	final void saveLevelProgress() {
		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();

		if (currentLevel != null && !currentLevel.isRandom()) {
			editor.putInt("currentLevel", currentLevel.getNumber());
			editor.commit();

			int logMilestone = currentLevel.getNumber() + 1;

			if(logMilestone == 2 || logMilestone == 3 || logMilestone == 5 || logMilestone == 10 || logMilestone == 15
					|| logMilestone == 20 || logMilestone == 25 || logMilestone == 50 || logMilestone == 75 || logMilestone == 100
					|| logMilestone == 200 || logMilestone == 300 || logMilestone == 400
					|| logMilestone == 500 || logMilestone == 600 || logMilestone == 700
					|| logMilestone == 800 || logMilestone == 900 || logMilestone == 1000) {

				if (!currentLevel.isRandom()) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("newUser", newUser);
					analytics.logEvent("completed_level_" + (logMilestone), bundle);
				}

			}

		}


	}

	/**
	 * Hides the button but leaves the try-again label on it.
	 */
	private void hideTryAgainButton() {

		Button ab = findViewById(R.id.nextButton);
		ab.setText(getResources().getText(R.string.tryAgainString));
		ab.setVisibility(View.INVISIBLE);

	}

	/**
	 * Fades the game panel in over 250 ms. It also re-enables the credits button that onStartClick
	 * disables.
	 */
	private void showGameScreen() {
		screenState = gameState;
		gameLayout.setVisibility(LinearLayout.VISIBLE);
		gameLayout.setAlpha(0.0f);
		gameLayout.animate().alpha(1.0f).withLayer().setListener(null).setDuration(250);
		ImageView ib = findViewById(R.id.creditsButton);
		ib.setEnabled(true);
	}

	/**
	 * The fade carries StartMenuListener.
	 */
	private void fadeInStart() {
		screenState = startState;
		startMenuLayout.setVisibility(LinearLayout.VISIBLE);
		startMenuLayout.setAlpha(0.0f);
		startMenuLayout.animate().alpha(1.0f).withLayer().setListener(new StartMenuListener(this)).setDuration(250);
	}

	/**
	 * The fade-out carries StartMenuHideListener.
	 */
	private void fadeOutStartMenu(){
		startMenuLayout.setAlpha(1.0f);
		startMenuLayout.animate().alpha(0.0f).withLayer().setListener(new StartMenuHideListener(this)).setDuration(500);
	}

	/**
	 * The fade-out carries MenuRevealListener.
	 */
	private void fadeOutCredits(){
		creditsLayout.setAlpha(1.0f);
		creditsLayout.animate().alpha(0.0f).withLayer().setListener(new MenuRevealListener(this)).setDuration(500);
	}

	final void hideGameLayout(){
		gameLayout.setVisibility(View.INVISIBLE);
	}

	final void hideStartLayout(){
		startMenuLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Recycles each tile and nulls its slot. clearAllTiles differs by only removing click
	 * listeners.
	 */
	private void clearTiles(){
		for (int i = 0; i < flipTiles.length; ++i) {
			FlipTile tile = flipTiles[i];

			if (tile != null)
				tile.recycle();

			flipTiles[i] = null;
		}
	}

	/**
	 * Builds the credits page as inline HTML from resource strings and fixed links, and loads it
	 * into the WebView. creditsLoaded makes onCreditsClick build it only once.
	 */
	private void loadCreditsWeb(){
		creditsLoaded = true;
	    WebView wv = findViewById(R.id.creditsTextView);
        wv.loadData("<html><body style='background-color:yellowgreen'>" +
                "<div>" + getResources().getText(R.string.programmer) + " " +getResources().getText(R.string.programmer_name)+"</div>" +
				"<br>\n<div><a href='http://developer.example/thinktapturn_privacy_policy/' >Privacy Policy</a></div>" +
                    "<br>\n<div>" + getResources().getText(R.string.backgroundArt) +" <a href='https://www.freepik.com/free-vector/" +
                "geometrical-abstract-irregular-triangle-tile-pattern-background-vector-design-from" +
                "-triangles-in-lime-green-tones_1322313.htm' target='_blank'>Designed by Freepik</a></div>" +
                "<br><div>Icons made by below authors from <a href='https://www.flaticon.com/' title='Flaticon'>" +
                "www.flaticon.com</a> is licensed by <a href='http://creativecommons.org/licenses/by/3.0/'" +
                " title='Creative Commons BY 3.0' target='_blank'>CC 3.0 BY</a></div>\n\n" +
                "<ul>\n<li><a href='http://www.freepik.com' title='Freepik' " +
                "target='_blank'>Freepik</a></li>\n" +
                        "<li><a href='https://www.flaticon.com/authors/smashicons' title='Smashicons' target='_blank'>Smashicons</a></li>\n" +
                        "<li><a href='https://www.flaticon.com/authors/roundicons' title='Roundicons' target='_blank'>Roundicons</a></li>\n" +
                        "<li><a href='https://www.flaticon.com/authors/pixel-perfect' title='Pixel perfect' target='_blank'>Pixel perfect</a></li>\n" +
                        "<li><a href='https://www.flaticon.com/authors/vectors-market' title='Vectors Market' target='_blank'>Vectors Market</a></li>\n" +
                   "<li><a href='https://www.flaticon.com/authors/alex-mori' title='Alex Mori'>Alex Mori</a></li>\n" +
                   "<li><a href='https://www.flaticon.com/authors/jordan-vale' title='Jordan Vale'>Jordan Vale</a></li>\n" +
                   "<li><a href='https://www.flaticon.com/authors/monkik' title='monkik'>monkik</a></li>\n" +
                        "</ul></body></html>",
                "text/html", "UTF-8");

	}

    /**
     * Masks the size bits out of the configuration's screenLayout and names the bucket. onCreate
     * compares the result against these same literals.
     */
    private String screenSizeName(Context ctx) {
        String screenSize = "";

        switch (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {

            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    screenSize = "small";
                    break;

            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    screenSize =  "normal";
                    break;

            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    screenSize =  "large";
                    break;

            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    screenSize =  "xlarge";
                break;

            default:
                screenSize = "undefined";
        }

         return screenSize;

	}

    /**
     * For a newUser, the label shows the remaining count formatted through hintStringNumber, or is
     * blank when none are left. Otherwise the plain hint label is used. The button fades in after
     * a 500 ms delay and clears hintAvailable.
     */
    private void showHintButton(Boolean animate){
        Button ab = findViewById(R.id.hintButton);
        if(newUser){
            String text = "";
            if(HintCounter.getInstance().getHintCount() > 0)
                text = (getResources()
                        .getString(R.string.hintStringNumber, HintCounter.getInstance().getHintCount()));
            ab.setText(text);
        } else
            ab.setText(getResources().getText(R.string.hintString));
        ab.setAlpha(0f);
        ab.setVisibility(View.VISIBLE);
        ab.animate().alpha(1.0f).withLayer().setStartDelay(500).setListener(null).setDuration(500);
        hintAvailable = false;
    }

    /**
     * A duration of 0 hides the medal at once.
     */
    private void hideMedal(int duration){
	    ImageView iv = findViewById(R.id.medal);
	    iv.animate().alpha(0.0f).withLayer().setListener(null).setDuration(duration);
    }

    /**
     * A duration of 0 hides the bar at once.
     */
    private void hideProgressBar(int duration){

        ProgressBar pb = findViewById(R.id.progress_bar);
		pb.animate().alpha(0.0f).withLayer().setListener(null).setDuration(duration);
    }

    /**
     * Any value other than correct or wrong, including the normal used by loadLevel, gives the
     * maroon background.
     */
    private void setGridColor(String color){
		if(color.equals("correct")){
			gridLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.answerCorrect));
		} else if(color.equals("wrong")){
            gridLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.answerWrong));
		}else
            gridLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorMaroon));

	}

	/**
	 * The bottom fade carries TopBottomHideListener. The tiles are cleared immediately, not when
	 * the fade ends.
	 */
	private void hideTopBottomAnimated(int duration){
		LinearLayout top = findViewById(R.id.top);
		LinearLayout bottom = findViewById(R.id.bottom);
		top.animate().alpha(0.0f).withLayer().setListener(null).setDuration(duration);
		bottom.animate().alpha(0.0f).withLayer().setListener(new TopBottomHideListener(this))
                    .setDuration(duration);
		clearAllTiles();
	}

	/**
	 * Chooses a tier message by levelNumber. Below 100 through 900, a newUser with no completed
	 * interstitials or rewarded videos and no hints left gets 2 bonus hints, logged per tier.
	 * Above 900 there is no bonus, and a coming-soon line is added.
	 */
	final void showLevelReachedDialog(int levelNumber){

		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		int mIntCount = preferences.getInt("interstitialCountCompleted", 0);
		int mRvCount = preferences.getInt("rewardedVideoCountCompleted", 0);

		String levelReachedMessage = "";
		String levelReachedMessageStart = "";
		if(levelNumber < 100) {
			levelReachedMessage = getResources().getString(R.string.levelReached1);
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAtlessthan100",null);
			}
		}else if(levelNumber <= 200){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt200",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached2);
		}else if(levelNumber <= 300){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt300",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached3);
		}else if(levelNumber <= 400){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt400",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached4);
		}else if(levelNumber <= 500){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt500",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached3);
		}else if(levelNumber <= 600){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt600",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached4);
		}else if(levelNumber <= 700){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt700",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached2);
		}else if(levelNumber <= 800){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt800",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached3);
		}else if(levelNumber <= 900){
			if(newUser && mIntCount == 0 && mRvCount == 0 && HintCounter.getInstance().getHintCount() <= 0) {
				HintCounter.getInstance().addHints(2);
				analytics.logEvent("addingBonusAt900",null);
			}
			levelReachedMessage = getResources().getString(R.string.levelReached4);
		}else{
			levelReachedMessage = getResources().getString(R.string.levelReached5);
			levelReachedMessageStart = getResources().getString(R.string.newLevelsComingSoon);
		}

		// For levelNumber 150 the text is levelReached2, then 150, then levelReachedN, then an
		// empty tail after a trailing space.
		String dialogMessage = levelReachedMessage + " " + levelNumber + " " + getResources().getString(R.string.levelReachedN)
				+ " " + levelReachedMessageStart;

        // The dialog cannot be dismissed by back. Share goes to LevelDialogListener, and Later
        // only closes it.
        new AlertDialog.Builder(this)
                .setMessage(dialogMessage)
                .setCancelable(false)
                .setPositiveButton("Share",new LevelDialogListener(this))
                .setNegativeButton("Later",null).show();


	}

	/**
	 * Reads saved progress and install markers, logs first-run events once, sets up HintCounter
	 * and the hint-video text, and asks LevelManager to load the grid.
	 */
	final void setupLevelState(){

		analytics = FirebaseAnalytics.getInstance(this);

		LevelManager levelManager = LevelManager.getInstance();
		SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
		// -1 means no saved level. Because loadGrid receives level + 1, a fresh install starts at
		// 0 and a saved 9 resumes at 10.
		int level = preferences.getInt("currentLevel", -1);
		SharedPreferences.Editor editor = preferences.edit();

		//log installedDate for new players
		long installedDate = preferences.getLong("installedDate", -1);
		// A stored install time marks a newUser. With no install time and no saved level this is a
		// first run: the time is stored and the new-user event is logged once. A saved level with
		// no install time is an existing player, logged once with that level.
		if(installedDate > 0)
			newUser = true;
		else if(level < 0) {
			editor.putLong("installedDate", System.currentTimeMillis());
			editor.commit();
			newUser = true;
			Boolean flag = preferences.getBoolean("newUserLogOnce", false);
			if(!flag) {
				editor.putBoolean("newUserLogOnce", true);
				editor.commit();
				analytics.logEvent("newUserLogOnce", null);
				analytics.setUserProperty("ad_user","true");
			}
		}else{
			Boolean flag = preferences.getBoolean("oldUserLogOnce", false);
			if(!flag) {
				editor.putBoolean("oldUserLogOnce", true);
				editor.commit();
				Bundle bundle = new Bundle();
				bundle.putInt("currentLevel",level);
				analytics.logEvent("oldUserLogOnce", bundle);
				analytics.setUserProperty("no_ad_user","true");
			}
		}
		// From here to the end of the method newUser is false, whichever branch ran above.
		// HintCounter is therefore initialised with false, and the hint-video text is removed.
		newUser = false;

		HintCounter.getInstance().init(preferences, newUser);
		if(newUser && HintCounter.getInstance().getHintCount() == -1)
			HintCounter.getInstance().addHints(10);

		if(newUser == false) {
			findViewById(R.id.watchAndGetHints).setVisibility(View.GONE);
			//move level text to top
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.levelText).getLayoutParams();
			// This params object is the one onCreate shares between levelText and
			// watchAndGetHints, and it now gets a bottom margin of half a cell.
			params.setMargins(0, 0, 0, cellHeight/2);
			findViewById(R.id.levelText).setLayoutParams(params);
		}else
			findViewById(R.id.watchAndGetHints).setVisibility(View.INVISIBLE);

		levelManager.loadGrid(getApplicationContext(), level + 1);

	}

	private void startWelcome(){
        if(!debugMode) {
        }
	}

	/**
	 * Must run after onCreate, which sets tileInset, topWidth and topHeight, and only once, as
	 * guarded by layoutReady in onStartClick.
	 */
	private void layoutViews() {

		// initialize image ids.

		tileIds[0] = R.id.topLeft;
		tileIds[1] = R.id.topRight;
		tileIds[2] = R.id.bottomLeft;
		tileIds[3] = R.id.bottomRight;

		// The grid is 7 cells high; each tile is half of that, less tileInset (2 dp in px). With
		// cellHeight 100 and density 1, a tile is 350 - 2 = 348 px.
		int size = 7 * cellHeight;

		for (int i = 0; i < 4; ++i) {
			ImageView iv = findViewById(tileIds[i]);
			iv.setLayoutParams(new LinearLayout.LayoutParams((size/2) - tileInset, (size/2) - tileInset));
		}


		LinearLayout hintMessage = findViewById(R.id.hintMessage);
		// The hint message panel is the same 7-by-7-cell square as the grid.
		hintMessage.setLayoutParams(new LinearLayout.LayoutParams(cellHeight
                * 7, cellHeight * 7));

		Button ab = findViewById(R.id.nextButton);
		// The next button is 4 cells wide and 1.5 cells high; with 100-px cells that is 400 by
		// 150. Margins are set on the object after assignment, and the view holds that same
		// object.
		LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(cellWidth * 4,(int)(cellHeight*1.5));
		ab.setLayoutParams(nextParams);
		nextParams.setMargins(0,0,0,0);
		ab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));

        ab = findViewById(R.id.hintButton);
        ab.setText(getResources().getText(R.string.hintString));
        LinearLayout.LayoutParams hintButtonParams = new LinearLayout.LayoutParams(cellWidth * 4,(int)(cellHeight*1.5));
        ab.setLayoutParams(hintButtonParams);
        // A third-of-a-cell left margin separates the hint button from the next button inside the
        // 10-cell-wide button row.
        hintButtonParams.setMargins(cellHeight/3,0,0,0);
        ab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));

        LinearLayout hintLayout = findViewById(R.id.downButtonsLayout);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(cellWidth * 10,(int)(cellHeight*1.5));
        hintParams.setMargins(0,(int)(cellHeight*0.25),0,0);
        hintLayout.setLayoutParams(hintParams);

		// Set before the rest of the sizing; onStartClick reads it.
		layoutReady = true;

        // With cellHeight 100 and cellWidth 100, the bar is 700 by 66 px.
        progressBarHeight = cellHeight * 2 / 3;
		progressBarWidth = cellWidth*7;

		LinearLayout topSection = findViewById(R.id.topSection);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(topWidth, topHeight);
		params.setMargins(0,0, 0, 0);
		topSection.setLayoutParams(params);
		topSection.setBackgroundResource(R.drawable.top_section_design);

		// With cellWidth 100, topWidth is 800 and the message is 775 wide. It is centred with a
		// left margin of 25 / 2 = 12.
		int messageWidth = topWidth - (cellWidth/4);

		TextView gameCompleteView = findViewById(R.id.gameComplete);
		FrameLayout.LayoutParams gameMessage = new FrameLayout.LayoutParams(messageWidth, topHeight);
		gameMessage.setMargins((topWidth - messageWidth)/2, 0, 0, 0);
		gameCompleteView.setLayoutParams(gameMessage);

		ProgressBar pb = findViewById(R.id.progress_bar);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(progressBarWidth, progressBarHeight);
		// The top margin centres the bar vertically. With topHeight 250 and a bar 66 high it is
		// 125 - 33 = 92.
		layoutParams.setMargins(cellWidth/2, topHeight/2 - progressBarHeight/2, 0, 0);
		pb.setLayoutParams(layoutParams);

        medalWidth = 2*cellHeight;
        medalHeight = 2*cellHeight;
        ImageView medal = findViewById(R.id.medal);
		FrameLayout.LayoutParams medalParams = new FrameLayout.LayoutParams(medalWidth, medalHeight);
		// With 100-px cells the medal is 200 px square, 300 from the left, and (250 - 200) / 2 =
		// 25 from the top.
		medalParams.setMargins((cellWidth*4 - (cellHeight)), (topHeight - medalWidth)/2, 0, 0);
        medal.setLayoutParams(medalParams);

		LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
													LinearLayout.LayoutParams.WRAP_CONTENT);
		messageParams.setMargins(cellWidth/3,cellHeight * 2,cellWidth/3,0);
        genericMessage.setLayoutParams(messageParams);

        int handsize = 2*cellHeight;
        // handImage is assigned here because resetLoadingState, called at the end, animates it.
        handImage = findViewById(R.id.handPointing);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(handsize,handsize);
        layout.setMargins(2*cellWidth,0,0,0);
        handImage.setLayoutParams(layout);

        // The listener must exist before initProgressBar and before any restartTimer or
        // startCountdown attaches it.
        progressListener = new TimerAnimationListener(this);

		initProgressBar();

		resetLoadingState();
	}

	private void hideHintButton(){
            Button ab = findViewById(R.id.hintButton);
            ab.setVisibility(View.GONE);
    }

    /**
     * Puts the game panel into its loading look: header and footer hidden at once (which also
     * clears the tile slots), loading text, neutral grid and plain header background. The 500 ms
     * hand rotation carries AlphaResetListener.
     */
    private void resetLoadingState(){

        hideTopBottomAnimated(0);
        genericMessage.setText(getResources().getText(R.string.loading));
        setGridColor("normal");
        LinearLayout topSection = findViewById(R.id.topSection);
        topSection.setBackgroundResource(R.drawable.top_section_design);
        handImage.setAlpha(0f);
        handImage.animate().rotationX(360).withLayer().setListener(new AlphaResetListener(this)).setDuration(500);
        if(welcomeEnabled)
            startWelcome();

    }

    /**
     * Pre-solves tile pos1, and tile pos2 when it is not negative, so pos1 must be 0 to 3. It then
     * replaces timerAnimation with a fresh 10000 ms run from progress 0 and clears hintUsed. The
     * new animation displaces any animation already running on the bar.
     */
    public void startCountdown(int pos1, int pos2) {

	    FlipTile tile = flipTiles[pos1];
	    if(tile != null) {
            tile.markCorrect();
		}
	    if(pos2 >= 0) {
            tile = flipTiles[pos2];
            if(tile != null)
                tile.markCorrect();
		}

        hintUsed = false;
        progressBar.setProgress(0);
        timerAnimation= new ProgressAnimation(progressBar, progressBar.getProgress());
        timerAnimation.setAnimationListener(progressListener);
        timerAnimation.setDuration(10000);
        progressBar.startAnimation(timerAnimation);
    }

    public void shareGame(String place) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            int levelNumber = LevelManager.getInstance().getCurrentIndex();
            String message = "";
            if(levelNumber > 4){
                message = "Hi! I completed " + levelNumber + " levels.";
            }else{
                message = "Hi! I liked this game.";
            }

            Bundle bundle = new Bundle();
            bundle.putString("level", levelNumber +"");
            analytics.logEvent("share_view", bundle);

            String gpUrl;
            if(place != null)
                gpUrl = "Play this fun puzzle game 'Think Tap Turn'. https://play.google.com/store/apps/details?id=" + getPackageName() + "&utm_source=" + place;
            else
                gpUrl = "Play this fun puzzle game 'Think Tap Turn'. https://play.google.com/store/apps/details?id=" + getPackageName() + "&utm_source=" + "homeButton";

            if(levelNumber > 4){
                shareIntent.putExtra(Intent.EXTRA_TEXT, message + " " + gpUrl);
            }else {
                shareIntent.putExtra(Intent.EXTRA_TEXT, gpUrl);
            }
            shareIntent.setType("text/plain");

            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {

        }
    }

    /**
     * loadLevel treats only easy as untimed; any other value runs the timer.
     */
    public void setDifficulty(String diff) {
        difficulty = diff;
    }

    /**
     * The stored "soundSettings" follows SoundSettings' state after the toggle.
     */
    public void toggleSound(){

        // The toggle's return value picks the icon, while the stored value is read back from
        // isSoundEnabled.
        Boolean soundSettings = SoundSettings.getInstance().toggle(getApplicationContext());

        ImageView iv = findViewById(R.id.soundButton);

        SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);

        if(soundSettings){

            iv.setImageResource(R.drawable.aa_volume_on);

        }else{

            iv.setImageResource(R.drawable.aa_volume_off);
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("soundSettings",SoundSettings.getInstance().isSoundEnabled());
        editor.commit();

    }

    /**
     * Needs timerAnimation and progressListener from layoutViews. The duration is whatever the
     * caller last set.
     */
    protected void restartTimer() {

        timerAnimation.setAnimationListener(progressListener);
        progressBar.startAnimation(timerAnimation);
    }

    /**
     * Used after a solve. levelLoadPending is already true then, so the next loadLevel fetches the
     * new level. The medal fades out over 100 ms and the header text is cleared.
     */
    public void advanceLevel() {
        hideMedal(100);
        TextView gameComplete = findViewById(R.id.gameComplete);
        gameComplete.setText("");
        clearTiles();
        resetLoadingState();
    }

    /**
     * The fade-out carries ClearAnimationListener.
     */
    public void fadeOutGame(){
        gameLayout.setAlpha(1.0f);
        gameLayout.animate().alpha(0.0f).withLayer().setListener(new ClearAnimationListener(this)).setDuration(500);
    }

    /**
     * The 250 ms fade-in carries HomeRevealListener.
     */
    public void showCreditsScreen(){

        screenState = creditsState;
        creditsLayout.setVisibility(LinearLayout.VISIBLE);
        creditsLayout.setAlpha(0.0f);
        creditsLayout.animate().alpha(1.0f).withLayer().setListener(new HomeRevealListener(this)).setDuration(250);

    }

    @Override
    public void onBackPressed() {

        // The case labels work because the state fields are final and hold constant strings.
        switch(screenState){

            case startState:

                // The game panel can still be visible while the state says start. It is faded out
                // only when the timer is not running.
                if(gameLayout.getVisibility()==LinearLayout.VISIBLE) {
                    if (!timerRunning) {
                        fadeOutGame();
                        fadeInStart();
                    }
                }else{

                    new AlertDialog.Builder(this)
                            .setMessage(R.string.exitText)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes,new ExitDialogListener(this))
                            .setNegativeButton(R.string.no,null).show();

                }

                break;

            case gameState:

                // Leaving a level is blocked while timerRunning is true; a toast explains why.
                if(!timerRunning){
                    fadeOutGame();
                    fadeInStart();
                }else{

                    Toast.makeText(getApplicationContext(), "Please wait for the timer to complete", Toast.LENGTH_SHORT).show();

                }

                break;


            // Any other state is the credits screen, which returns to the start menu.
            default:

                fadeOutCredits();
                fadeInStart();

        }

    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Default text sizes in sp, raised for large and xlarge screens below.
        float messageTextSize = 18.0f;
        float buttonTextSize = 15.0f;
        float levelTextSize = 20.0f;
        float watchTextSize = 15.0f;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        noMargin = 0;
        // Each popup panel is 15 cells tall and 10 cells wide, with half-cell side margins; with
        // cellWidth 100 that is 1000 px plus 50-px margins.
        int gameLayoutHeight = 15*cellHeight;

        gameLayout = findViewById(R.id.gameLayout);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10*cellWidth, gameLayoutHeight);
        params.setMargins(cellWidth/2, 0, cellWidth/2, noMargin);
        gameLayout.setBackgroundResource(R.drawable.popup_design);
        gameLayout.setLayoutParams(params);

        genericMessage = findViewById(R.id.genericMessage);

        ImageView ib = findViewById(R.id.main_logo);
		LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(cellWidth*5,
				cellHeight*5);
		logoParams.setMargins(0, cellHeight/4,0, cellHeight/2);
		ib.setLayoutParams(logoParams);

        if(screenSizeName(this) == "xlarge"){
            messageTextSize = 38.0f;
            buttonTextSize = 30.0f;
            levelTextSize = 40.0f;
            watchTextSize = 30.0f;

        }
        else if(screenSizeName(this) == "large"){
            messageTextSize = 23.0f;
            buttonTextSize = 20.0f;
            levelTextSize = 25.0f;
            watchTextSize = 20.0f;

        }
        TextView levelText = findViewById(R.id.levelText);
	    TextView gameComplete = findViewById(R.id.gameComplete);
        levelText.setTextSize(levelTextSize);
        TextView watchAndGetHints = findViewById(R.id.watchAndGetHints);
        watchAndGetHints.setTextSize(watchTextSize);
        watchAndGetHints.setVisibility(View.INVISIBLE);
        gameComplete.setTextSize(messageTextSize);
        genericMessage.setTextSize(messageTextSize);

        Button ab = findViewById(R.id.startButton);
        ab.setTextSize(buttonTextSize);

        ((Button) findViewById(R.id.hintButton)).setTextSize(buttonTextSize);
        ((Button) findViewById(R.id.nextButton)).setTextSize(buttonTextSize);

        //start
		startMenuLayout = findViewById(R.id.startMenuLayout);
		params = new FrameLayout.LayoutParams(10*cellWidth, gameLayoutHeight);
		params.setMargins(cellWidth/2, 0, cellWidth/2, noMargin);
		startMenuLayout.setBackgroundResource(R.drawable.popup_design);
		startMenuLayout.setLayoutParams(params);

       //credits layout
        creditsLayout = findViewById(R.id.creditsLayout);
        params = new FrameLayout.LayoutParams(10*cellWidth, gameLayoutHeight);
        params.setMargins(cellWidth/2, 0, cellWidth/2, noMargin);
        creditsLayout.setBackgroundResource(R.drawable.popup_design_credits);
        creditsLayout.setLayoutParams(params);

        // Only the start menu is visible after creation.
        hideGameLayout();
        hideCreditsLayout();
        showStartLayout();
        gridLayout = findViewById(R.id.grid);

        // The grid is a square of 7 cells with a quarter-cell top margin.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(7*cellHeight,
                													7*cellHeight);
        gridLayout.setLayoutParams(gridParams);
        gridParams.setMargins(0,cellHeight/4,0,0);

        hideProgressBar(0);
        hideMedal(0);

	    ab.setText(getResources().getText(R.string.startString));
		ab.setLayoutParams(new LinearLayout.LayoutParams(cellWidth * 4,(int)(cellHeight*1.5)));
		ab.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
		// The start button starts transparent and fades in further down, carrying
		// StartButtonListener.
		ab.setAlpha(0f);

        // The icon size is one and a half cells, 150 px for a 100-px cell.
        int imageDimensionX_Y = 2*cellHeight - cellHeight/2;


        ib = findViewById(R.id.soundButton);
        LinearLayout.LayoutParams soundParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        // The icons are placed in pairs, left and right: sound and credits, rate and share, timer
        // mode and the social link. Each pair is pushed apart by 2-cell side margins.
        soundParams.setMargins(0,cellHeight/2,2*cellWidth,cellHeight/4);
        ib.setLayoutParams(soundParams);


        ib = findViewById(R.id.creditsButton);
        LinearLayout.LayoutParams creditsParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        creditsParams.setMargins(2*cellWidth,cellHeight/2,0,cellHeight/4);
        ib.setLayoutParams(creditsParams);

        ib = findViewById(R.id.rateUsButton);
        LinearLayout.LayoutParams rateUsParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        rateUsParams.setMargins(0,cellHeight/4,2*cellWidth,cellHeight/4);
        ib.setLayoutParams(rateUsParams);

        ib = findViewById(R.id.shareButton);
        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        shareParams.setMargins(2*cellWidth,cellHeight/4,0,cellHeight/4);
        ib.setLayoutParams(shareParams);

        ib = findViewById(R.id.timerModeSelect);
        LinearLayout.LayoutParams timerModeParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        timerModeParams.setMargins(0,cellHeight/4,2*cellWidth,cellHeight/4);
        ib.setLayoutParams(timerModeParams);

        ib = findViewById(R.id.fbButton);
        LinearLayout.LayoutParams facebookParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        facebookParams.setMargins(2*cellWidth,cellHeight/4,0,cellHeight/4);
        ib.setLayoutParams(facebookParams);

        ib = findViewById(R.id.homeCreditsButton);
        LinearLayout.LayoutParams homeCreditsParams = new LinearLayout.LayoutParams(imageDimensionX_Y, imageDimensionX_Y);
        // The home credits icon is centred in the 10-cell panel: with cellWidth 100 and a 150-px
        // icon, the left margin is 500 - 75 = 425.
        homeCreditsParams.setMargins(5*cellWidth - imageDimensionX_Y/2,cellHeight + cellHeight/4,0,0);
        ib.setLayoutParams(homeCreditsParams);

		ab.animate().alpha(1.0f).withLayer().setListener(new StartButtonListener(this)).setDuration(500);

        prepareNextButton();
        hideHintButton();

        // tileInset is 2 dp in px. topHeight is two and a half cells (250 for 100-px cells), and
        // topWidth is 8 cells.
        tileInset = DimenUtil.dpToPx(2, displayMetrics);
        topHeight = 3*cellHeight - cellHeight/2;
		topWidth = cellWidth*8;

        //set level text layout
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(topWidth, cellHeight);
		textParams.setMargins(0, 0, 0, cellHeight/2);
		textParams.gravity = Gravity.CENTER;
		levelText.setLayoutParams(textParams);
		levelText.setText("");
		textParams.setMargins(0, 0, 0, cellHeight/4);
		textParams.gravity = Gravity.CENTER;
		watchAndGetHints.setLayoutParams(textParams);

    }

    /**
     * Disables the start and home-credits buttons while the credits fade in over the start menu,
     * and sizes the WebView to 8 by 10 cells. The drawables are validated and the view is logged,
     * and the HTML is built only on the first visit. Exceptions are swallowed.
     */
    @SuppressWarnings("deprecation")
	public void onCreditsClick(View view){
        try {
            findViewById(R.id.startButton).setEnabled(false);
            findViewById(R.id.homeCreditsButton).setEnabled(false);
            WebView wv = findViewById(R.id.creditsTextView);
            LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(cellWidth*8,cellHeight*10);
            wv.setLayoutParams(webParams);
            webParams.setMargins(cellWidth,cellHeight,0,0);
            showCreditsScreen();
            fadeOutStartMenu();

            validateLevelDrawables();
            analytics.logEvent("credits_view", null);
            if(!creditsLoaded)
                loadCreditsWeb();

        }catch(Exception e){
        }

    }

    @Override
    protected void onDestroy() {

		super.onDestroy();

    }

    /**
     * Opens the link from AppLinks with a view intent; failures are ignored.
     */
    public void onFBClick(View view) {
		//open fb link in browser
        analytics.logEvent("fb_click", null);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(AppLinks.getFacebookIntentUrl(this)));
            startActivity(intent);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * A newUser spends a counted hint and restarts only if one is available. Others restart with a
     * free hint. hintUsed stays true until startCountdown clears it in the next loadLevel.
     */
    public void onHintClick(View view){
        if(newUser) {
            if(HintCounter.getInstance().hasHints()) {
                hintUsed = true;
                HintCounter.getInstance().useHint();
                restartLevel();
            }
        } else{
            hintUsed = true;
            restartLevel();
		}

        hideTryAgainButton();
        hideHintButton();

        //log to analytics here
        Bundle bundle = new Bundle();
        bundle.putString("number", currentLevel.getNumber() + "");
        bundle.putString("name", currentLevel.getName() + "");
        analytics.logEvent("hint_clicked", bundle);

    }

    /**
     * Re-enables the start button that onCreditsClick disabled.
     */
    public void onHomeCreditsClick(View view){
		fadeOutCredits();
		fadeInStart();
		findViewById(R.id.homeCreditsButton).setEnabled(false);
        Button ab = findViewById(R.id.startButton);
        ab.setEnabled(true);
    }

    /**
     * The next click path: reset the shared button to next, hide the hint button, and move on to
     * the loading state.
     */
    public void onNextClick(View view){

        prepareNextButton();
        hideHintButton();
        advanceLevel();

    }

    /**
     * Grants a hinted replay without touching HintCounter.
     */
    public void onNoAdsCloseClick(View view) {
        if(dialog != null)
            dialog.cancel();
        hintUsed = true;
        restartLevel();

    }


    @Override
	protected void onPause() {

		super.onPause();


	}

    /**
     * The rate dialog can be cancelled. Yes goes to RateDialogListener, and any exception is
     * swallowed.
     */
    public void onRateClick(View view){
        try {
            //log to analytics here
            analytics.logEvent("rate_view", null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setMessage(R.string.rateMessage);

            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(R.string.rateYes, new RateDialogListener(this));
            alertDialog.setNegativeButton(R.string.rateNo, null);

            alertDialog.show();
        }catch(Exception e){}
    }

    @Override
    protected void onResume() {

		super.onResume();

    }

    public void onShareClick(View view){
        shareGame("homeButton");
    }

    public void onSoundClick(View view){
        toggleSound();
    }

    /**
     * The panel is shown before layoutViews sizes its contents.
     */
    public void onStartClick(View view) {
        ImageView ib = findViewById(R.id.creditsButton);
        ib.setEnabled(false);
        showGameLayout();
        fadeOutStartMenu();
        showGameScreen();
        if (!layoutReady) {
            layoutViews();
        }
    }

    /**
     * The mode dialog cannot be dismissed by back. The positive button picks difficult and the
     * negative easy, each through its listener.
     */
    public void onTimerModeClick(View view) {

        analytics.logEvent("timer_mode_click", null);

        try {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.selectMode)
                    .setCancelable(false)
                    .setPositiveButton(R.string.selectModeDifficult, new DifficultModeListener(this, this))
                    .setNegativeButton(R.string.selectModeEasy, new EasyModeListener(this, this)).show();
        } catch (Exception e) {
        }
    }

    public void onVideoAdClick(View view){
        findViewById(R.id.watchAndGetHints).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the game panel with no fade; showGameScreen is the fading variant.
     */
    public void showGameLayout(){

        gameLayout.setVisibility(View.VISIBLE);
        screenState = gameState;
    }

    public void showStartLayout(){

        startMenuLayout.setVisibility(View.VISIBLE);
        screenState = startState;

    }

    public void hideCreditsLayout(){
        creditsLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes click listeners and nulls the slots without recycling. hideTopBottomAnimated calls
     * it.
     */
    public void clearAllTiles(){

        for (int i = 0; i < flipTiles.length; ++i) {

            FlipTile tile = flipTiles[i];

            if (tile != null)
                tile.removeClickListener();

            flipTiles[i] = null;

        }
    }

    /**
     * Called by a tile after a turn. It counts the tiles at rotation 0, and when all four are
     * there it freezes them, marks success, queues the next level and logs the result.
     */
    @Override
    public void onTurnComplete() {

        int count = 0;

        for (FlipTile tile : flipTiles) {

            if (tile != null && tile.getRotation() == 0)
                ++count;

        }

        // levelSolved keeps a late callback from handling the same solve twice.
        if (count == 4 && !levelSolved) {

            for (FlipTile tile : flipTiles) {

                if (tile != null) {
                    tile.removeClickListener();
                    tile.resetLayout();
                }

            }

            levelSolved = true;

            LinearLayout topSection = findViewById(R.id.topSection);
            topSection.setBackgroundResource(R.drawable.top_section_design_success);

            showNextButton();

            if(currentLevel.getNumber() > 1){
                showMedal();
                hideGameComplete();
            }

            // Cleared only after showMedal has read it.
            levelFailed = false;

            hideProgressBar(500);

			// Pausing first lets the completion sound restart from the beginning if it is still
			// playing.
			SoundManager.getInstance().pause("level_complete", true);
            SoundManager.getInstance().play(getApplicationContext(), "level_complete", false);

            // Advancing before setting levelLoadPending means the next loadLevel reads the
            // following level from LevelManager.
            LevelManager.getInstance().advance();

            solvedCount++;
            levelLoadPending = true;

            setGridColor("correct");

            // Stops the running timer animation on the bar.
            progressBar.clearAnimation();

            TextView gameCompleteView = findViewById(R.id.gameComplete);

            if (currentLevel.getNumber() == 0)
                gameCompleteView.setText(R.string.tutorial2);
            else if (currentLevel.getNumber() == 1){
                gameCompleteView.setText(R.string.tutorial4);
                //log to analytics here
                analytics.logEvent("tutorial_complete", null);

            }else {

                //log to analytics here
                Bundle bundle = new Bundle();
                bundle.putString("level_number", currentLevel.getNumber() + "");
                bundle.putString("level_name", currentLevel.getName() + "");
                bundle.putString("random_level", currentLevel.isRandom() + "");
                // Logs how far the bar had filled when the level was solved.
                bundle.putString("level_progress_bar", progressBar.getProgress() + "");
                analytics.logEvent("level_complete", bundle);

            }
        }
    }

    /**
     * Delegates drawable checks to LevelManager using the application context.
     */
    public void validateLevelDrawables(){
        LevelManager.getInstance().validateDrawables(getApplicationContext());
    }

}
