/*
 * Its end callback chooses between a failed level and a quiet stop by reading levelLoadPending,
 * and the start callback also hides the hints prompt for new users; both write timerRunning, which
 * other code reads to know whether the countdown is live.
 */
package com.telrorex.tapturnpuzzle;

import android.view.View;
import android.view.animation.Animation;

import com.malkarsoftware.thinkTapTurnPro.R;

/**
 * Tracks the level timer animation; timerRunning is true between its start and its end.
 */
class TimerAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;

    TimerAnimationListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When the timer runs out, the level counts as failed unless a level load is already
        // pending.
        if(!activity.levelLoadPending) {
            activity.onLevelFailed();
        }

        // Lowered after onLevelFailed, so that call still sees the timer as running.
        activity.timerRunning = false;
        animation.setAnimationListener(null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {
        activity.timerRunning = true;

        // For new users, the hints prompt is hidden once the timer starts.
        if(activity.newUser) {
            activity.findViewById(R.id.watchAndGetHints).setVisibility(View.INVISIBLE);
        }
    }
}
