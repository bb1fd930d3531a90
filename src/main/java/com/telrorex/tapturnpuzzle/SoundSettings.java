/*
 * One eagerly built instance holds the sound flag for the whole process; toggle flips it,
 * isSoundEnabled reads it, and nothing here saves it.
 */
package com.telrorex.tapturnpuzzle;

import android.content.Context;

/**
 * Singleton holding whether sound is on. Sound is on at launch; SoundManager and
 * SoundPreparedListener start no sound while it is off.
 */
public class SoundSettings {
    private static final SoundSettings ourInstance = new SoundSettings();

    /**
     * Starts true; only toggle changes it.
     */
    private Boolean soundOn = true;

    public static SoundSettings getInstance() {
        return ourInstance;
    }

    /**
     * Switches sound off or on and returns the new state.
     */
    public Boolean toggle(Context context) {
        soundOn = !soundOn;
        return soundOn;
    }

    public Boolean isSoundEnabled() {
        return soundOn;
    }
}
