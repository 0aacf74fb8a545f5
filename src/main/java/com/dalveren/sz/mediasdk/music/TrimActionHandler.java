package com.dalveren.sz.mediasdk.music;

import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The trim panel's answer: a confirmed cut is kept on the song (and the library reports it as
 * trimmed), then the panel closes.
 */
public class TrimActionHandler implements BGMVoiceCutView.TrimAction {
    private final SSZMusicChooseActivity activity;

    public TrimActionHandler(SSZMusicChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrimConfirm(MusicInfo musicInfo, long startMs, long endMs) {
        TrimAudioParams params = new TrimAudioParams();
        params.setSelectionStart(startMs);
        params.setTrimDuration(endMs - startMs);
        musicInfo.trimAudioParams = params;
        activity.trimFlag = true;
        activity.hideTrimPanel();
        activity.applyMusicSelection(musicInfo);
    }

    @Override
    public void onTrimCancel(MusicInfo musicInfo) {
        activity.hideTrimPanel();
    }
}
