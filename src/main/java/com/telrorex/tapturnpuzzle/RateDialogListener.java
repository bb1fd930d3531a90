/*
 * Dialog click handler that opens the app's store page for rating. It starts the intent from the
 * application context, which needs FLAG_ACTIVITY_NEW_TASK, and ignores any exception, such as no
 * app handling the link.
 */
package com.telrorex.tapturnpuzzle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

class RateDialogListener implements android.content.DialogInterface.OnClickListener {

    final MainActivity activity;

    RateDialogListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Context context = activity.getApplicationContext();
            Intent rateIntent = AppLinks.createRateIntent(context);
            rateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(rateIntent);
        } catch (Exception e) {}
    }
}
