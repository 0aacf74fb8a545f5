package com.dalveren.live.livestreaming.feature.danmaku.view;

/** The pinned comment's see-more toggle: its taps act on the public screen that shows it. */
public class PublicScreenExpandListener implements RobotoSupportEmojiSeeMoreTextView.OnExpandClickListener {
    public final PublicScreenView publicScreenView;

    public PublicScreenExpandListener(PublicScreenView publicScreenView) {
        this.publicScreenView = publicScreenView;
    }
}
