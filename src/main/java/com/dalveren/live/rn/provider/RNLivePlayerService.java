package com.dalveren.live.rn.provider;

import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoView;
import com.dalveren.live.livewrapper.servicerouter.LiveVideoServiceRouter;
import com.dalveren.live.rn.livevideo.RnLiveVideo;
import com.facebook.react.uimanager.ThemedReactContext;

/** The live player's service for React: its video views play through the live player. */
public class RNLivePlayerService implements LiveVideoServiceRouter {
    @Override
    public LiveVideoView createVideoView(ThemedReactContext context) {
        return new RnLiveVideo(context);
    }
}
