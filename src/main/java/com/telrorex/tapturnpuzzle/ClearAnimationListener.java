/*
 * Animator listener that hides the activity's game layout once its animation ends, then removes
 * itself from the animator so a later run does not hide it again.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

class ClearAnimationListener implements Animator.AnimatorListener {

    final MainActivity activity;

    ClearAnimationListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.hideGameLayout();
        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
