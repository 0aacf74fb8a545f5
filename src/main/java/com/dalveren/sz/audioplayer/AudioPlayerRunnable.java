package com.dalveren.sz.audioplayer;

/**
 * Stops a player on its handler's thread: the player pauses where it stands.
 */
public class AudioPlayerRunnable implements Runnable {
    private final AudioPlayer player;

    public AudioPlayerRunnable(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.pause();
    }
}
