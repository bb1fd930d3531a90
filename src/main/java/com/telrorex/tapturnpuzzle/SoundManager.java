/*
 * Process-wide cache of MediaPlayer instances keyed by raw resource name. The first play of a name
 * creates a player and leaves storing and starting it to SoundPreparedListener. Later plays
 * restart the cached player from the beginning when it is idle and sound is enabled. pause stops a
 * playing sound and can rewind it.
 */
package com.telrorex.tapturnpuzzle;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

public class SoundManager {
    private static final SoundManager ourInstance = new SoundManager();

    final HashMap<String, MediaPlayer> players = new HashMap<>();

    public static SoundManager getInstance() {
        return ourInstance;
    }

    public void play(Context context, String soundName, Boolean looping) {
        MediaPlayer player = players.get(soundName);

        if(player == null) {
            int soundId = context.getResources().getIdentifier(soundName, "raw",
                    context.getPackageName());

            // The player is stored and started once it is prepared
            player = MediaPlayer.create(context, soundId);
            player.setLooping(looping);
            player.setOnPreparedListener(new SoundPreparedListener(this, soundName));
        } else {
            // A sound that is already playing is left alone rather than restarted, and with sound
            // disabled nothing starts.
            if (!player.isPlaying()) {
                if (SoundSettings.getInstance().isSoundEnabled()) {
                    player.seekTo(0);
                    player.start();
                }
            }
        }
    }

    public void pause(String soundName, Boolean rewind) {
        MediaPlayer player = players.get(soundName);

        // Unknown names and idle players are ignored.
        if(player != null) {
            if(player.isPlaying()) {
                player.pause();

                if(rewind) {
                    player.seekTo(0);
                }
            }
        }
    }
}
