/*
 * Animator listener that, once its animation ends, loads the level on the activity, restores the
 * hand image to full opacity and removes itself from the animator, so it acts once.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

class AlphaResetListener implements Animator.AnimatorListener {

    final MainActivity activity;

    AlphaResetListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.loadLevel();
        activity.handImage.setAlpha(1.0f);
        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
