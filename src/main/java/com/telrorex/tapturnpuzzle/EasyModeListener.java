/*
 * Dialog click handler that switches the activity to the "easy" mode and shows a short toast
 * naming it from a string resource. The setting and resources come from one activity reference,
 * the toast's application context from the other.
 */
package com.telrorex.tapturnpuzzle;

import android.content.DialogInterface;
import android.widget.Toast;

import com.malkarsoftware.thinkTapTurnPro.R;

class EasyModeListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity mainActivity;
    final MainActivity contextActivity;

    EasyModeListener(MainActivity parentActivity, MainActivity activity) {
        mainActivity = parentActivity;
        contextActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.setDifficulty("easy");
        Toast toast = Toast.makeText(contextActivity.getApplicationContext(), "Mode: "
                + mainActivity.getResources().getText(R.string.selectModeEasy), Toast.LENGTH_SHORT);
        toast.show();
    }
}
