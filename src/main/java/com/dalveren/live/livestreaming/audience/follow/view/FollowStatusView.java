package com.dalveren.live.livestreaming.audience.follow.view;

import com.dalveren.live.livestreaming.audience.follow.FollowState;

/** A view that shows whether the viewer follows the streamer. */
public interface FollowStatusView {
    void setFollowingStatus(FollowState status);
}
