package com.dalveren.live.livestreaming.audience.view.viewpager;

import com.dalveren.live.livestreaming.audience.entity.LpTabItemEntity;

/** One page of a session pager: the session it shows. */
public interface PageItem {
    long getSessionId();

    /** The page has the room's focus, or lost it. */
    default void setPageFocused(boolean focused) {
    }

    default void setPageVisible(boolean visible) {
    }

    default void onPageStarted() {
    }

    default void onPageStopped() {
    }

    /** Shows the live tab's item on the page; null clears it. */
    default void bindTabItem(LpTabItemEntity.TabItem tabItem) {
    }

    /** A swipe showed this page's session: the swipe is reported from the shown session. */
    default void trackSwipe(long sessionId, int validation, long fromSessionId) {
    }
}
