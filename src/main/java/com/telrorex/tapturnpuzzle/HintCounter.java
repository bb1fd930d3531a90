/*
 * Process-wide hint balance stored in SharedPreferences under one key. init must run before any
 * other method, since prefs and editor are null until then; every change is written with a
 * synchronous commit.
 */
package com.telrorex.tapturnpuzzle;

import android.content.SharedPreferences;

public class HintCounter {
    private static final HintCounter ourInstance = new HintCounter();

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    final String key = "hintCounter";
    Boolean hintsEnabled = false;

    public static HintCounter getInstance() {
        return ourInstance;
    }

    public void useHint() {
        int hintCount = prefs.getInt(key, 0);

        // The balance never goes below zero: with 0 stored, nothing is written.
        if(hintCount > 0) {
            editor.putInt(key, (hintCount - 1));
            editor.commit();
        }
    }

    public void addHints(int count) {
        int hintCount = prefs.getInt(key, 0);

        editor.putInt(key, (hintCount + count));
        editor.commit();
    }

    public void init(SharedPreferences preferences, Boolean enabled) {
        prefs = preferences;
        hintsEnabled = enabled;
        editor = prefs.edit();
    }

    public int getHintCount() {
        // Reports -1 when nothing was ever stored, whereas useHint, addHints and hasHints treat a
        // missing value as 0.
        return prefs.getInt(key, -1);
    }

    public Boolean hasHints() {
        return prefs.getInt(key, 0) > 0;
    }
}
