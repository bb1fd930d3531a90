/*
 * Holds the activity for its lifetime; all of its work happens on the end event.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

/**
 * Hides the top and bottom layouts when the animation ends. Then it detaches from the animator.
 */
class TopBottomHideListener implements Animator.AnimatorListener {

    final MainActivity activity;

    TopBottomHideListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * A cancelled Animator still calls onAnimationEnd, so both layouts are hidden on cancel as
     * well.
     */
    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.hideTopAndBottom();

        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
