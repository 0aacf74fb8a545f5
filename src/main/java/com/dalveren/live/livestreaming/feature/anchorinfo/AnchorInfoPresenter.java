package com.dalveren.live.livestreaming.feature.anchorinfo;

import android.widget.TextView;

/**
 * Presenter of the streamer's info area: the avatar, name and info line it fills.
 */
public class AnchorInfoPresenter {
    public final LiveStreamingInfoAvatarView avatarView;
    public final TextView nameView;
    public final TextView infoView;

    public AnchorInfoPresenter(LiveStreamingInfoAvatarView avatarView, TextView nameView, TextView infoView) {
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.infoView = infoView;
    }
}
