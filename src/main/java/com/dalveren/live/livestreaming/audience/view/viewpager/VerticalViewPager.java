package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager whose pages follow each other from top to bottom: a swipe up shows the next page. Page
 * changes go to every listener in {@link #onPageChangeListeners}.
 */
public class VerticalViewPager extends ViewPager {

    /** The page at a position. */
    public static class ItemInfo {
        public int position;

        public ItemInfo(int position) {
            this.position = position;
        }
    }

    /** Told each change of the scroll state. */
    public interface ScrollCallback {
        void onScrollStateChanged(int state);
    }

    public List<OnPageChangeListener> onPageChangeListeners;
    public ScrollCallback scrollCallback;
    /** Set while the pager moves on its own rather than under a finger. */
    public boolean autoScrolling;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // The pages lie one under another: each is moved back across and down by its offset.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListeners != null) {
                    for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListeners != null) {
                    for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
                        listener.onPageSelected(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_IDLE) {
                    autoScrolling = false;
                }
                if (scrollCallback != null) {
                    scrollCallback.onScrollStateChanged(state);
                }
                if (onPageChangeListeners != null) {
                    for (OnPageChangeListener listener : new ArrayList<>(onPageChangeListeners)) {
                        listener.onPageScrollStateChanged(state);
                    }
                }
            }
        });
    }

    /** The vertical motion of a touch, given to the horizontal pager as horizontal motion. */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }

    /** The page shown now, or null without an adapter. */
    public ItemInfo getCurrentItemInfo() {
        return getAdapter() == null ? null : new ItemInfo(getCurrentItem());
    }

    /** Moves to a page; the velocity only shapes the animation of the original pager. */
    public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
        if (always || item != getCurrentItem()) {
            setCurrentItem(item, smoothScroll);
        }
    }
}
