package com.dalveren.live.livewrapper.sztrackingkit.base.setting;

/** The app facts a tracking event's header carries: the app's version and the region. */
public class TrackingSetting {
    public String appVersion;
    public String region;
}
