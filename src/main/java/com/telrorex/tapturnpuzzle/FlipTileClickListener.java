/*
 * Tap handler for a tile: starts a 250 ms quarter turn and restarts the turn sound from the
 * beginning, ignoring any exception from sound playback.
 */
package com.telrorex.tapturnpuzzle;

import android.view.View;

class FlipTileClickListener implements View.OnClickListener {

    final FlipTile tile;

    FlipTileClickListener(FlipTile flipTile) {
        tile = flipTile;
    }

    @Override
    public void onClick(View v) {
        tile.rotate(v, 250);
        try {
            SoundManager.getInstance().pause("turn", true);
            SoundManager.getInstance().play(tile.context, "turn", false);
        } catch (Exception e) {}
    }
}
