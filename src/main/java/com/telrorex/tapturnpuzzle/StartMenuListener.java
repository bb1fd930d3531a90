/*
 * Animator listener that, once its animation ends, re-enables the start and credits buttons,
 * removes itself from the animator and then shows the start menu layout.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;
import android.view.View;

import com.malkarsoftware.thinkTapTurnPro.R;

class StartMenuListener implements Animator.AnimatorListener {

    final MainActivity activity;

    StartMenuListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.findViewById(R.id.startButton).setEnabled(true);
        activity.findViewById(R.id.creditsButton).setEnabled(true);

        animator.removeListener(this);
        activity.startMenuLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
