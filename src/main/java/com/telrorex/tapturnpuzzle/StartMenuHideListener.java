/*
 * Keeps the activity for its lifetime and acts only in onAnimationEnd, leaving the other three
 * callbacks empty.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

/**
 * Hides the start layout when the animation ends. Then it detaches itself so a reused animator
 * does not call it again.
 */
class StartMenuHideListener implements Animator.AnimatorListener {

    final MainActivity activity;

    StartMenuHideListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Calling cancel() on an Animator is followed by onAnimationEnd, so the layout is hidden even
     * when the animation is cut short.
     */
    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.hideStartLayout();
        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
