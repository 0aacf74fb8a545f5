package com.dalveren.live.livestreaming.anchor;

import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingAnchorConfigEntity;

/** The streamer's page's state: its session, and the streamer's settings from the live server, once fetched. */
public class AnchorController {
    public LiveStreamingAnchorConfigEntity configEntity;
    public AnchorState anchorState;
}
