package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;

/** What a swipe container's pager asks of its session list: where it is, its swipes, and its locks. */
public interface PageStateListener {
    int getCurrentIndex();

    void onPageSwiped(int swipeLocation, int swipeDirection, int isPreviousForbiddenViewSet, long sessionId);

    boolean isSwipeDisabled();

    void onMoveToPrevious();

    void onMoveToNext();

    boolean checkSwipeLock(long sessionId, long timestamp, boolean isLocking, SwipeDirection swipeDirection);

    boolean isSwipeAllowed(long sessionId, long timestamp);

    boolean isSwipeBlocked();

    long getLockTimestamp();

    Context getHostContext();
}
