/*
 * Turns pager scroll events into direction changes, scroll-mode flags and idle-time work, all kept
 * on a shared PageScrollController. setupPager registers the page-change listener, builds the
 * adapter and jumps to the controller's current position without animation. handleSessionSwitch
 * covers a request to switch to the session already showing: it scrolls one page away and stores
 * the target in the pending fields. Any other request asks the callback to switch right away. The
 * listener uses the pending fields once the scroll state returns to 0, then clears them. The
 * listener reads pageState without a null check, so setupPager must have run before any scroll
 * callback.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.audience.view.LiveSessionOverLayer;
import com.dalveren.live.livestreaming.base.delegate.DelegateHost;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.TrackingManager;

import java.util.ArrayList;

public class CubePager extends BaseViewPager {

    /**
     * Shared with the adapter built in createAdapter; the listener reads and writes its position,
     * direction and state fields.
     */
    public PageScrollController pageState;
    /**
     * Pending switch parameters, set by handleSessionSwitch and read when scrolling goes idle; a
     * session id and stream id that are both 0 mean nothing is pending.
     */
    public boolean pendingAnimate;
    public long pendingSessionId = 0;
    public long pendingStreamId = 0;
    /**
     * Set by any scroll callback with a nonzero pixel offset and reset when the state returns to
     * idle.
     */
    public boolean hasDragged = false;

    public CubePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setupPager(FragmentManager fragmentManager, PageScrollController pageState) {
        this.pageState = pageState;
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                final PageScrollController ps = CubePager.this.pageState;
                if (ps.callback != null) {
                    final long sessionId;
                    // Session id of the page at currentPosition, or -1 when that page is not a
                    // SessionFragment; it is passed to every direction callback in this frame.
                    final PageItem pageItem = ps.getPageItem(ps.currentPosition, ps.currentPosition);
                    if (pageItem instanceof SessionFragment) {
                        sessionId = ((SessionFragment) pageItem).getSessionId();
                    } else {
                        sessionId = -1;
                    }
                    // If scrolling starts without a dragging state change, the current position
                    // becomes the reference point for direction.
                    if (ps.dragStartPosition == -1) {
                        ps.dragStartPosition = ps.currentPosition;
                    }
                    // Compares the fractional position with the drag start: with start 3, position
                    // 3 and offset 0.4 give 3.4 > 3, so direction 1; position 2 and offset 0.6
                    // give 2.6 < 3, so direction -1. The callback fires only when the direction
                    // changes, not on every frame.
                    if (position + positionOffset > (float) ps.dragStartPosition) {
                        if (ps.scrollDirection != 1) {
                            ps.scrollDirection = 1;
                            ps.callback.onScrollDirectionChanged(ps.dragStartPosition, 1, ps.scrollState, sessionId);
                        }
                    } else if (position + positionOffset < (float) ps.dragStartPosition) {
                        if (ps.scrollDirection != -1) {
                            ps.scrollDirection = -1;
                            ps.callback.onScrollDirectionChanged(ps.dragStartPosition, -1, ps.scrollState, sessionId);
                        }
                        if (ps.scrollDirection == -1) {
                            // Fires when the previous backward frame was still dragging (state 1)
                            // and the state has since left dragging, so the swipe-back runs as the
                            // finger lifts during a backward scroll.
                            if (ps.scrollState != 1 && ps.lastScrollState == 1) {
                                DelegateHost host = ListUtils.getDelegateHost();
                                if (host != null) {
                                    host.handleSwipeBack(ps.callback.getHost(), true, 250L, false);
                                }
                            }
                        }
                        // lastScrollState is updated only on backward frames, so the lift from
                        // dragging is detected only while the scroll moves backward.
                        ps.lastScrollState = ps.scrollState;
                    } else if (ps.scrollDirection != 0) {
                        ps.scrollDirection = 0;
                        ps.callback.onScrollDirectionChanged(ps.currentPosition, 0, ps.scrollState, sessionId);
                    }

                    // once a scroll mode is set for this frame, the idle check below is skipped
                    boolean scrollModeSet = false;
                    // A mode is set only when none is active, the scrolled page is within one of
                    // the current page and the offset is nonzero. position == current means the
                    // next page is being revealed (mode 2). One below current means the previous
                    // page is showing (mode 1). One above current leaves the mode unchanged.
                    if (Math.abs(position - ps.currentPosition) < 2 && Math.abs(positionOffset) > 1e-05F && ps.scrollMode == 0) {
                        if (position == ps.currentPosition) {
                            ps.scrollMode = 2;
                            ps.setScrolling(true);
                            scrollModeSet = true;
                        } else if (position < ps.currentPosition) {
                            ps.scrollMode = 1;
                            ps.setScrolling(true);
                            scrollModeSet = true;
                        }
                    }

                    // Near-zero offsets end the scroll mode. Note the two thresholds: 1e-5 to
                    // start a mode and 0.001 to clear one.
                    if (!scrollModeSet && Math.abs(positionOffset) <= 0.001F) {
                        ps.scrollMode = 0;
                        ps.setScrolling(false);
                    }
                }

                // Runs even when there is no callback.
                if (positionOffsetPixels != 0) {
                    hasDragged = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                CubePager.this.pageState.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                final PageScrollController ps = CubePager.this.pageState;
                // Values follow ViewPager: 0 idle, 1 dragging, 2 settling.
                ps.scrollState = state;
                if (1 == state) {
                    // Each new drag resets the reference for direction comparisons.
                    ps.dragStartPosition = ps.currentPosition;
                }

                // On idle, direction resets to 0 and is reported against the current position.
                if (ps.callback != null && state == 0) {
                    long curSessId = -1;
                    PageItem pageItem = ps.getPageItem(ps.currentPosition, ps.currentPosition);
                    if (pageItem instanceof SessionFragment) {
                        curSessId = ((SessionFragment) pageItem).getSessionId();
                    }
                    ps.scrollDirection = 0;
                    ps.callback.onScrollDirectionChanged(ps.currentPosition, 0, ps.scrollState, curSessId);
                }

                // On settling, the page being moved toward (currentPosition + scrollDirection) is
                // tracked if it is an AudienceSessionFragment. Any exception here is swallowed so
                // the rest of the state handling still runs.
                if (2 == state && ps.adapter != null) {
                    try {
                        PageItem tmpPageItem = ps.getPageItem(ps.currentPosition + ps.scrollDirection, ps.currentPosition + ps.scrollDirection);
                        if (tmpPageItem instanceof AudienceSessionFragment) {
                            TrackingManager.getInstance().trackEvent(ps.callback != null ? ps.callback.getHost() : null, TrackingManager.EventType.EVENT_HALF_SCREEN, tmpPageItem.getSessionId());
                        }
                    } catch (Throwable throwable) {
                        // tracking failures are ignored
                    }
                }

                // Idle work runs in this order: clear the drag flag, apply the pending switch,
                // re-position, stop scrolling, then notify the overlay and the idle listener.
                if (state == 0) {
                    CubePager.this.hasDragged = false;
                    boolean loaded = false;
                    // Pending values are cleared whether or not the switch succeeded, so a failed
                    // switch is not retried.
                    if (pendingSessionId != 0 || pendingStreamId != 0) {
                        loaded = pageState.callback != null
                                && pageState.callback.switchToSession(pendingSessionId, pendingStreamId, pendingAnimate, SwipeDirection.BOTTOM);
                        pendingSessionId = 0;
                        pendingStreamId = 0;
                        pendingAnimate = false;
                    }
                    // refreshPending is cleared before moveToItem re-seats the pager at
                    // currentPosition without animation.
                    if (loaded || CubePager.this.pageState.hasPendingRefresh()) {
                        CubePager.this.pageState.refreshPending = false;
                        CubePager.this.moveToItem(CubePager.this.pageState.currentPosition, false);
                    }

                    CubePager.this.pageState.setScrolling(false);

                    if (overLayer != null) {
                        long curSessId = CubePager.this.pageState.getCurrentSessionId();
                        ((LiveSessionOverLayer) overLayer).onPageIdle(curSessId);
                    }

                    if (CubePager.this.idleListener != null) {
                        CubePager.this.idleListener.onIdle();
                    }
                }
            }
        };
        // The listener list may not exist yet, so it is created on demand.
        if (onPageChangeListeners == null) {
            onPageChangeListeners = new ArrayList<>();
        }
        onPageChangeListeners.add(listener);

        // The adapter is built after the listener is registered, and user swiping starts out
        // disabled.
        createAdapter(fragmentManager, pageState);
        moveToItem(this.pageState.currentPosition, false);
        setAllowedSwipeDirection(SwipeDirection.NONE);
    }

    /**
     * With a nonzero current session whose session and stream equal the target, the pager scrolls
     * one page and defers the switch to idle. Example: current 7 and target 7, with isAnimation
     * true and a previous session available, scrolls to position - 1; otherwise it scrolls to
     * position + 1. Any other request switches immediately.
     */
    public final void handleSessionSwitch(long currSessId, long targetSessId, long currStreamId, long targetStreamId, boolean isAnimation) {

        boolean scrollItem = false;

        if (currSessId != 0 && currSessId == targetSessId && currStreamId == targetStreamId) {
            if (isAnimation && pageState != null) {
                boolean hasPreviousPage = pageState.callback != null &&
                        pageState.callback.hasPreviousSession(targetSessId, targetStreamId);
                if (hasPreviousPage) {
                    autoScrolling = true;
                    VerticalViewPager.ItemInfo curItem = getCurrentItemInfo();

                    if (curItem != null) {
                        setCurrentItemInternal(normalizePosition(curItem.position - 1), true, true, 5);
                    }
                    scrollItem = true;
                }
            }

            if (!scrollItem) {
                autoScrolling = true;
                VerticalViewPager.ItemInfo curItem = getCurrentItemInfo();

                if (curItem != null) {
                    setCurrentItemInternal(normalizePosition(curItem.position + 1), true, true, 5);
                }
            }
            // Used and cleared by the idle branch of the listener in setupPager.
            pendingSessionId = targetSessId;
            pendingStreamId = targetStreamId;
            pendingAnimate = isAnimation;
        } else {
            boolean loaded = false;
            // A target session of 0 skips the switch, but a pending refresh can still re-position
            // the pager.
            if (targetSessId != 0 && pageState != null) {
                loaded = pageState.callback != null
                        && pageState.callback.switchToSession(targetSessId, targetStreamId, isAnimation, SwipeDirection.BOTTOM);
            }

            if (pageState != null && (loaded || pageState.hasPendingRefresh())) {
                pageState.refreshPending = false;
                moveToItem(pageState.currentPosition, false);
            }
        }
    }

    public void createAdapter(FragmentManager fragmentManager, PageScrollController pageState) {
        setAdapter(new CubePagerAdapter(fragmentManager, pageState));
    }

    /**
     * Returns 0 until setupPager has set pageState.
     */
    public int getCurrentIndex() {
        return pageState != null ? pageState.toRealIndex(getCurrentItem()) : 0;
    }
}
