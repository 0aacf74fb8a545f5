package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;

/**
 * Makes a swipe container's scroll controller: the pager's state, which asks the container's session
 * list through its {@link PageStateListener}. The full-screen kind (the experiment on, a full-screen list
 * or Intent) has no controller of its own: every kind gets this one.
 */
public final class PageScrollFactory {
    private PageScrollFactory() {
    }

    public static PageScrollController create(boolean fullScreenEnabled, boolean fullScreenManager, boolean fullscreenFromIntent,
                                              int id, final PageStateListener listener) {
        PageScrollController controller = new PageScrollController(null, new PageScrollController.PageCallback() {
            @Override
            public void onScrollDirectionChanged(int position, int direction, int scrollState, long sessionId) {
                if (scrollState == 0 && direction == 0) {
                    listener.onPageSwiped(listener.getCurrentIndex() + 1, direction, 0, sessionId);
                }
            }

            @Override
            public Context getHost() {
                return listener.getHostContext();
            }

            @Override
            public boolean switchToSession(long sessionId, long streamId, boolean animate, SwipeDirection direction) {
                return listener.isSwipeAllowed(sessionId, listener.getLockTimestamp());
            }

            @Override
            public boolean hasPreviousSession(long sessionId, long streamId) {
                return listener.getCurrentIndex() > 0;
            }
        });
        controller.currentPosition = Math.max(listener.getCurrentIndex(), 0);
        return controller;
    }
}
