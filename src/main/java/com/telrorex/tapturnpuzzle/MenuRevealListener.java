/*
 * Animator listener that, once its animation ends, hides the credits layout, re-enables the start
 * and credits buttons and removes itself from the animator so a later run does not repeat this.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

import com.malkarsoftware.thinkTapTurnPro.R;

class MenuRevealListener implements Animator.AnimatorListener {

    final MainActivity activity;

    MenuRevealListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.hideCreditsLayout();
        activity.findViewById(R.id.startButton).setEnabled(true);
        activity.findViewById(R.id.creditsButton).setEnabled(true);

        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
