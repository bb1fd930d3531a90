/*
 * Callback a FlipTile fires when a scheduled turn finishes animating.
 */
package com.telrorex.tapturnpuzzle;

public interface TurnCallback {
    public void onTurnComplete();
}
