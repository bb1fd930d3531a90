package com.telrorex.tapturnpuzzle;

import android.media.MediaPlayer;

/**
 * Starts a prepared sound from the beginning and caches its player. Both happen only while sound
 * is enabled; otherwise the player is released.
 */
class SoundPreparedListener implements MediaPlayer.OnPreparedListener {

    final SoundManager soundManager;
    final String soundName;

    SoundPreparedListener(SoundManager manager, String identifier) {
        soundManager = manager;
        soundName = identifier;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        if (SoundSettings.getInstance().isSoundEnabled()) {
            player.seekTo(0);
            player.start();

            soundManager.players.put(soundName, player);
        } else {
            player.release();
        }
    }
}
