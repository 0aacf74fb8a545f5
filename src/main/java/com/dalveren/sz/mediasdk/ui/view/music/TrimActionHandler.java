package com.dalveren.sz.mediasdk.ui.view.music;

import android.view.View;

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The trim view's answer on the music panel: a confirmed cut is kept on the music and chosen (the
 * view's tag marks it applied, so the music under it doesn't play again), a cancel just closes it.
 */
public class TrimActionHandler implements BGMVoiceCutView.TrimAction {
    public final MusicPanelHelper helper;

    public TrimActionHandler(MusicPanelHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onTrimConfirm(MusicInfo musicInfo, long startMs, long endMs) {
        if (musicInfo.trimAudioParams == null) {
            TrimAudioParams.Builder builder = new TrimAudioParams.Builder();
            builder.musicDuration = musicInfo.getDurationMs();
            musicInfo.trimAudioParams = new TrimAudioParams(builder);
        }
        musicInfo.trimAudioParams.setSelectionStart(startMs);
        helper.voiceCutView.setTag(musicInfo);
        MusicPanelHelper.switchPanelStatic(helper, helper.voiceCutView, null, false, null);
        helper.onMusicChosen(true, musicInfo, false, true);
    }

    @Override
    public void onTrimCancel(MusicInfo musicInfo) {
        helper.voiceCutView.setTag(null);
        MusicPanelHelper.switchPanelStatic(helper, helper.voiceCutView, null, false, null);
    }
}
