package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The session pager's base: where it may be swiped, the layer shown over an ended session and a
 * listener told when the pager comes to rest.
 */
public class BaseViewPager extends VerticalViewPager {

    /** Told when the pager stops moving. */
    public interface IdleListener {
        void onIdle();
    }

    /** A layer over the pages that follows the sliding. */
    public interface SlidePageListener {
    }

    /** Asked by an outer pager whether the current page still takes a swipe to the right. */
    public interface SwipeInterceptor {
        boolean canSwipeRight();

        default boolean canSwipeLeft() {
            return false;
        }

        default boolean isSwipeLocked() {
            return false;
        }

        default void onSwipeBlocked(SwipeDirection direction) {
        }
    }

    /** The room that hosts the pager: told which page is selected. */
    public interface Callback {
        void onPageSelectedChanged(int position);
    }

    /** A pull on the first page that refreshes the session. */
    public interface RefreshListener {
        void updateRefreshOffset(float offset);

        boolean refreshCurrentSession();
    }

    /** Told when a session's page was made. */
    public interface PageCreatedListener {
        void onPageCreated(PageItem page);
    }

    public View overLayer;
    public Animator slideAnimator;
    public IdleListener idleListener;
    public SwipeDirection allowedSwipeDirection = SwipeDirection.ALL;
    public SwipeInterceptor swipeInterceptor;
    public RefreshListener refreshListener;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeInterceptor(SwipeInterceptor interceptor) {
        swipeInterceptor = interceptor;
    }

    public SwipeInterceptor getSwipeInterceptor() {
        return swipeInterceptor;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        allowedSwipeDirection = direction;
    }

    /** A position inside the adapter's pages. */
    public int normalizePosition(int position) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count <= 0) {
            return 0;
        }
        return Math.max(0, Math.min(position, count - 1));
    }

    public void moveToItem(int position, boolean smoothScroll) {
        setCurrentItemInternal(normalizePosition(position), smoothScroll, true, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowedSwipeDirection != SwipeDirection.NONE && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowedSwipeDirection != SwipeDirection.NONE && super.onTouchEvent(ev);
    }
}
