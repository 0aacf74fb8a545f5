/*
 * After the toggle, the song's playing flag decides the next step. A song that is now playing is
 * applied as the selection, and one that is now stopped has the audio player paused, if one
 * exists.
 */
package com.dalveren.sz.mediasdk.music;

import android.view.View;

/**
 * Plays or pauses the current song.
 */
public class ContentClickListener implements View.OnClickListener {
    private final SSZMusicChooseActivity activity;

    public ContentClickListener(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!SSZMusicChooseActivity.isCurrentMusicFileExists(activity)) {
            return;
        }
        activity.toggleMusicPlay();
        if (activity.currentMusic.isPlaying) {
            activity.applyMusicSelection(activity.currentMusic);
        } else if (activity.audioPlayer != null) {
            activity.audioPlayer.pause();
        }
    }
}
