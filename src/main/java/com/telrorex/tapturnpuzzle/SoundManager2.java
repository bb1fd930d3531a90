package com.telrorex.tapturnpuzzle;

import android.content.Context;

/**
 * Singleton holding whether sound is on. Sound is on at launch; SoundManager and
 * SoundPreparedListener start no sound while it is off.
 */
public class SoundManager2 {
    private static final SoundManager2 ourInstance = new SoundManager2();

    private Boolean soundOn = true;

    public static SoundManager2 getInstance() {
        return ourInstance;
    }

    /**
     * Switches sound off or on and returns the new state.
     */
    public Boolean toggle(Context context) {
        soundOn = !soundOn;
        return soundOn;
    }

    public Boolean isSoundOn() {
        return soundOn;
    }

    public Boolean isSoundEnabled() {
        return soundOn;
    }
}
