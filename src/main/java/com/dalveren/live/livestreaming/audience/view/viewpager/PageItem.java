package com.dalveren.live.livestreaming.audience.view.viewpager;

/** One page of a session pager: the session it shows. */
public interface PageItem {
    long getSessionId();
}
