package com.dalveren.live.livestreaming.audience.view.viewpager;

/** Which way a session pager may be swiped. */
public enum SwipeDirection {
    ALL, TOP, BOTTOM, NONE
}
