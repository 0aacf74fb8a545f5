package com.dalveren.sz.mediasdk.bgm;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * Holds a music page's trim panel ({@link BGMVoiceCutView}, hidden until a track is to be cut) and
 * the animator that slides it in. A confirmed cut is kept on the track; confirm and cancel hide the
 * panel.
 */
public class SSZMusicCutViewWrapper extends FrameLayout {
    public static IAFz3z perfEntry;

    public interface CutViewCallback {
        /** The shortest part of a track that may be kept, in seconds. */
        long getMinDuration();
    }

    public BGMVoiceCutView voiceCutView;
    public ObjectAnimator showAnimator;
    public CutViewCallback cutViewCallback;

    public SSZMusicCutViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        voiceCutView = new BGMVoiceCutView(context, null);
        voiceCutView.setVisibility(View.GONE);
        voiceCutView.setTrimAction(new BGMVoiceCutView.TrimAction() {
            @Override
            public void onTrimConfirm(@NonNull MusicInfo musicInfo, long startMs, long endMs) {
                TrimAudioParams params = new TrimAudioParams();
                params.setSelectionStart(startMs);
                params.setTrimDuration(endMs - startMs);
                musicInfo.trimAudioParams = params;
                voiceCutView.setVisibility(View.GONE);
            }

            @Override
            public void onTrimCancel(@NonNull MusicInfo musicInfo) {
                voiceCutView.setVisibility(View.GONE);
            }
        });
        addView(voiceCutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMusicCutViewCallback(CutViewCallback callback) {
        this.cutViewCallback = callback;
    }
}
