package com.dalveren.sz.luckyvideo.publishvideo.preview;

import android.os.Bundle;

import com.dalveren.sz.player.api.PlayerEventAdapter;

/** The preview's player events: a video that ends while the preview plays starts again. */
public class PreviewPlayerListener extends PlayerEventAdapter {
    private final PreviewWrapVideoView view;

    public PreviewPlayerListener(PreviewWrapVideoView view) {
        this.view = view;
    }

    @Override
    public void onPlayEvent(int eventCode, Bundle bundle) {
        if (eventCode == 2006 && view.playing) {
            view.player.resume();
        }
    }
}
