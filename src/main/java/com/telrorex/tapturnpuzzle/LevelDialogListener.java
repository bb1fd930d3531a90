/*
 * Dialog click handler that asks the activity to share the game with the "gameLevel" tag, ignoring
 * which button was pressed.
 */
package com.telrorex.tapturnpuzzle;

import android.content.DialogInterface;

class LevelDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity activity;

    LevelDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.shareGame("gameLevel");
    }
}
