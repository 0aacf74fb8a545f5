package com.dalveren.live.livewrapper.servicerouter;

import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoView;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The live player as the React live video view asks the service router for it: it makes the view
 * that plays a stream.
 */
public interface LiveVideoServiceRouter {
    LiveVideoView createVideoView(ThemedReactContext context);
}
