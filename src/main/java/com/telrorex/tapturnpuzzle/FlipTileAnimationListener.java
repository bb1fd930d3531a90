/*
 * Handles the end of each tile turn: it detaches itself, then either continues a solved tile's
 * turning or styles it as solved. It fires the tile's TurnCallback at most once per scheduled
 * turn, using callbackPending.
 */
package com.telrorex.tapturnpuzzle;

import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.malkarsoftware.thinkTapTurnPro.R;

class FlipTileAnimationListener implements Animation.AnimationListener {

    final FlipTile tile;

    FlipTileAnimationListener(FlipTile flipTile) {
        tile = flipTile;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animation.setAnimationListener(null);

        // For a solved tile, each intermediate turn goes straight back to markCorrect without
        // calling back; markCorrect sets callbackPending again, so only the final stop at 0
        // reports.
        if(tile.isCorrect) {
            // Keep turning a solved tile until it is back at its original orientation
            if(tile.rotation != 0) {
                tile.markCorrect();
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)tile.imageView.getLayoutParams();
                // Solved styling: a 2 px right and bottom margin, the correct-answer background
                // and 70% alpha, which resetLayout undoes.
                params.setMargins(0, 0, 2, 2);
                tile.imageView.setBackgroundColor(ContextCompat.getColor(tile.context, R.color.answerCorrect));
                tile.imageView.setLayoutParams(params);
                tile.imageView.setAlpha(0.7f);

                if(tile.callbackPending) {
                    tile.callbackPending = false;
                    tile.callback.onTurnComplete();
                }
            }
        } else {
            // An unsolved tile reports each finished turn, except a zero-duration one.
            if(tile.callbackPending) {
                tile.callbackPending = false;
                tile.callback.onTurnComplete();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
