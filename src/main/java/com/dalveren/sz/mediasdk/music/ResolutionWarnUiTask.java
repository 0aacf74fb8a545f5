/*
 * Sends the trim panel's play and pause requests to the choose activity's audioPlayer, and does
 * nothing while that player is null.
 */
package com.dalveren.sz.mediasdk.music;

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * Plays the trim panel's song on the library's player.
 */
public class ResolutionWarnUiTask implements BGMVoiceCutView.AudioPlayController {
    private final SSZMusicChooseActivity activity;

    public ResolutionWarnUiTask(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void play(MusicInfo musicInfo, long startMs) {
        if (activity.audioPlayer == null) {
            return;
        }
        // Playback is started on the file first and then moved to startMs. For example, startMs
        // 15000 moves the playhead 15 seconds in.
        activity.audioPlayer.play(musicInfo.musicPath);
        activity.audioPlayer.seekTo(startMs);
    }

    @Override
    public void pause() {
        if (activity.audioPlayer != null) {
            activity.audioPlayer.pause();
        }
    }
}
