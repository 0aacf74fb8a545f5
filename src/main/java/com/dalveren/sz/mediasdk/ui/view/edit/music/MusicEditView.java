package com.dalveren.sz.mediasdk.ui.view.edit.music;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalveren.sz.mediasdk.bgm.SSZMusicCutViewWrapper;
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The edit layer's music editor: the cut panel of the page's music ({@link #contentView}, hidden
 * until the music is cut), which shows how far the music has played under the video.
 */
public class MusicEditView extends SSZMusicCutViewWrapper {
    public final BGMVoiceCutView contentView;

    public MusicEditView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentView = voiceCutView;
    }

    /** The music to cut: its part as long as the video (videoDurationMs), from its start. */
    /** Closes the editor. */
    public void dismiss() {
        setVisibility(GONE);
    }

    public void setMusic(MusicInfo musicInfo, long musicDurationMs, long videoDurationMs) {
        contentView.showWithVideoDuration(musicInfo, musicDurationMs, 0L, false, videoDurationMs,
                (int) (cutViewCallback == null ? 0L : cutViewCallback.getMinDuration()));
    }
}
