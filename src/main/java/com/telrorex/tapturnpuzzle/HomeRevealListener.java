/*
 * Animator listener that, once its animation ends, shows the credits layout, re-enables the home
 * credits button and removes itself from the animator so a later run does not repeat this.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;
import android.view.View;

import com.malkarsoftware.thinkTapTurnPro.R;

class HomeRevealListener implements Animator.AnimatorListener {

    final MainActivity activity;

    HomeRevealListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.creditsLayout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.homeCreditsButton).setEnabled(true);

        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
