package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;

/**
 * The state of a session pager's scrolling: the page shown, where a drag started, its direction
 * and mode, and whether a refresh waits for the pager to rest. Its pages come from a
 * {@link PageSource}.
 */
public class PageScrollController {

    /** The pager's host: told of the scroll direction and asked to switch sessions. */
    public interface PageCallback {
        void onScrollDirectionChanged(int position, int direction, int scrollState, long sessionId);

        Context getHost();

        boolean switchToSession(long sessionId, long streamId, boolean animate, SwipeDirection direction);

        boolean hasPreviousSession(long sessionId, long streamId);
    }

    /** The pages: how many, and the page at an index. */
    public interface PageSource {
        int getCount();

        CubePageItem createPage(int index);
    }

    public PageCallback callback;
    public PageSource source;
    public CubePagerAdapter adapter;
    public int currentPosition;
    public int dragStartPosition = -1;
    public int scrollDirection;
    public int scrollState;
    public int lastScrollState;
    /** 0 at rest, 1 moving back, 2 moving on. */
    public int scrollMode;
    public boolean scrolling;
    public boolean refreshPending;

    public PageScrollController(PageSource source, PageCallback callback) {
        this.source = source;
        this.callback = callback;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
        if (!scrolling && refreshPending) {
            refresh();
        }
    }

    /** The page at a position, else the one at the fallback position, else null. */
    public PageItem getPageItem(int position, int fallbackPosition) {
        if (adapter == null) {
            return null;
        }
        PageItem item = adapter.getPage(position);
        return item != null ? item : adapter.getPage(fallbackPosition);
    }

    public void onPageSelected(int position) {
        currentPosition = position;
        dragStartPosition = -1;
    }

    public boolean hasPendingRefresh() {
        return refreshPending;
    }

    /** The session on the page shown, 0 when none. */
    public long getCurrentSessionId() {
        PageItem item = getPageItem(currentPosition, currentPosition);
        return item != null ? item.getSessionId() : 0L;
    }

    /** The index in the session list of a pager position. */
    public int toRealIndex(int position) {
        return position;
    }

    /** The session list changed: the pages are made again. */
    public void refresh() {
        if (scrolling) {
            refreshPending = true;
            return;
        }
        refreshPending = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
