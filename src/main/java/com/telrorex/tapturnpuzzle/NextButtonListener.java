/*
 * Animator listener for the next-level transition. At start it may show a milestone dialog and
 * re-enables the next button; at end it saves level progress and removes itself from the animator.
 */
package com.telrorex.tapturnpuzzle;

import android.animation.Animator;

import com.malkarsoftware.thinkTapTurnPro.R;

class NextButtonListener implements Animator.AnimatorListener {

    final MainActivity activity;

    NextButtonListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        // Progress is saved when the animation ends, after the milestone check at its start.
        activity.saveLevelProgress();
        animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {
        // Level numbers start at 0, so number 9 becomes level 10.
        int levelValue = activity.currentLevel.getNumber() + 1;

        // Milestone levels get a dialog, except for randomly replayed levels
        if(!activity.currentLevel.isRandom() && (levelValue == 10 || levelValue == 25 || levelValue == 50
                || levelValue == 100 || levelValue == 200 || levelValue == 300
                || levelValue == 400 || levelValue == 500 || levelValue == 600
                || levelValue == 700 || levelValue == 800 || levelValue == 900
                || levelValue == 1000)) {
            activity.showLevelReachedDialog(levelValue);
        }

        // The button is re-enabled as soon as the animation starts, not when it ends.
        activity.findViewById(R.id.nextButton).setEnabled(true);
    }
}
