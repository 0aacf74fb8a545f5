package com.dalveren.sz.mediasdk.ui.view.music;

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The trim view's play and pause, on the music panel's player at half the music's volume.
 */
public class AudioPlayController implements BGMVoiceCutView.AudioPlayController {
    public final MusicPanelHelper helper;

    public AudioPlayController(MusicPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void play(MusicInfo musicInfo, long startMs) {
        helper.getAudioPlayer().play(musicInfo.musicPath, musicInfo.loudness, (double) startMs / 1000);
        helper.getAudioPlayer().setVolume(musicInfo.volume * 0.5);
    }

    @Override
    public void pause() {
        helper.getAudioPlayer().pause();
    }
}
