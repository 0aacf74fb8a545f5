package com.dalveren.sz.mediasdk.music;

import com.dalveren.sz.mediasdk.bgm.BgmPlayer;

import java.lang.ref.WeakReference;

/**
 * The music list page's player listener: when the player stops, the page's trim panel shows play
 * again. It holds the page weakly, so the shared player does not keep a destroyed page.
 */
public class MusicListPlayerCallback implements BgmPlayer.BgmPlayerListener {
    private final WeakReference<SSZMusicListActivity> activityRef;

    public MusicListPlayerCallback(SSZMusicListActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private void showStopped() {
        SSZMusicListActivity activity = activityRef.get();
        if (activity != null && activity.cutViewWrapper != null && activity.cutViewWrapper.voiceCutView != null) {
            activity.cutViewWrapper.voiceCutView.onPlayComplete();
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onPlayStarted() {
    }

    @Override
    public void onPlayPaused() {
        showStopped();
    }

    @Override
    public void onPlayCompleted() {
        showStopped();
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onPlayError() {
        showStopped();
    }
}
