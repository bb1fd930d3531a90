/*
 * Dialog click handler that switches the activity to the "difficult" mode and shows a short toast
 * naming that mode from a string resource. One activity reference receives the setting and
 * supplies resources; the other supplies the application context for the toast.
 */
package com.telrorex.tapturnpuzzle;

import android.content.DialogInterface;
import android.widget.Toast;

import com.malkarsoftware.thinkTapTurnPro.R;

class DifficultModeListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity mainActivity;
    final MainActivity contextActivity;

    DifficultModeListener(MainActivity parentActivity, MainActivity activity) {
        mainActivity = parentActivity;
        contextActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mainActivity.setDifficulty("difficult");
        Toast toast = Toast.makeText(contextActivity.getApplicationContext(), "Mode: "
                + mainActivity.getResources().getText(R.string.selectModeDifficult),
                Toast.LENGTH_SHORT);
        toast.show();
    }
}
