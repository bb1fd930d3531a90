/*
 * Keeps the activity for its lifetime and does its work only in onAnimationEnd; the other three
 * callbacks are empty.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

/**
 * Sets up the level state when the animation ends. Then it detaches itself so a reused animator
 * does not call it again.
 */
class StartButtonListener implements Animator.AnimatorListener {

    final MainActivity activity;

    StartButtonListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * An Animator that is cancelled still reports onAnimationEnd afterwards, so setupLevelState
     * runs on cancel too.
     */
    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.setupLevelState();
        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
