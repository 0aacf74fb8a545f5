package com.dalveren.live.livewrapper.rn.livevideo;

import android.widget.FrameLayout;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The React live video view ("ReactLiveVideoView"). This base is the placeholder that the view
 * manager shows when no live player is registered: it keeps its source and mute state and plays
 * nothing. The live player's view ({@link com.dalveren.live.rn.livevideo.RnLiveVideo}) plays them.
 */
public class LiveVideoView extends FrameLayout implements LifecycleEventListener {
    private final ThemedReactContext reactContext;
    protected String source;
    protected boolean muted;

    public LiveVideoView(ThemedReactContext context) {
        super(context);
        this.reactContext = context;
    }

    public ThemedReactContext getReactContext() {
        return reactContext;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void prepare(String source) {
        this.source = source;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void play() {
    }

    public void pause() {
    }

    public void seekTo(int position) {
    }

    public void reloadVideoView() {
    }

    public void destroy() {
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
    }
}
