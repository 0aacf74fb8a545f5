package com.dalveren.live.livestreaming.audience.view.viewpager;

/** Whether the full-screen room's feed tab shows. */
public class FeedPageState {
    public boolean shown;
}
