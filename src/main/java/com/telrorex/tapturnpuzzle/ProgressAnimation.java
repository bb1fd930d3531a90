/*
 * Animation that fills a progress bar from a starting value up to 100 over its duration.
 */
package com.telrorex.tapturnpuzzle;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

class ProgressAnimation extends Animation {

    private final ProgressBar progressBar;
    private final float startProgress;

    public ProgressAnimation(ProgressBar progressBar, float startProgress) {
        this.progressBar = progressBar;
        this.startProgress = startProgress;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);

        // Starting at 40, interpolated time 0.5 gives 40 + 60 × 0.5 = 70; the cast truncates
        // fractions.
        float progress = startProgress + (100 - startProgress) * interpolatedTime;

        progressBar.setProgress((int) progress);
    }
}
