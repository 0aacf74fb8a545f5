package com.dalveren.sz.mediasdk.bgm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils;

/**
 * Shows the trim panel of a {@link SSZMusicCutViewWrapper} for a track as its slide-in starts: the
 * whole track may be kept, no shorter than the page's minimum, and it plays at once.
 */
public class TrimAnimatorListener extends AnimatorListenerAdapter {
    private final SSZMusicCutViewWrapper wrapper;
    private final MusicInfo musicInfo;

    public TrimAnimatorListener(SSZMusicCutViewWrapper wrapper, MusicInfo musicInfo) {
        this.wrapper = wrapper;
        this.musicInfo = musicInfo;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (wrapper.voiceCutView == null) {
            return;
        }
        long minDuration = wrapper.cutViewCallback == null ? 0L : wrapper.cutViewCallback.getMinDuration();
        wrapper.voiceCutView.setVisibility(View.VISIBLE);
        wrapper.voiceCutView.show(musicInfo, MediaUtils.getMediaDuration(musicInfo.musicPath), 0L, true,
                (int) minDuration);
    }
}
