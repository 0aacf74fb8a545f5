/*
 * Hosts a SliderViewPager that fills the view and turns its pages on a main-thread timer.
 * setConfig and onParseValueFinished restart the timer through resumeAutoScroll, which first
 * cancels any pending post so only one autoScroll is queued; each run of autoScroll then queues
 * the next. A touch down stops the timer, an up or cancel restarts it, and detaching from the
 * window stops it. A copy of each dispatched event is kept for getLastTouchEvent.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;

/**
 * The native view of a slider: its pager fills it, pages turn by themselves every configured interval while
 * auto-play is on, and the last touch is kept for the slider's drag events.
 */
public class GXSliderImplNew extends GXSliderBaseImplNew {
    private final SliderViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GXSliderConfig config;
    private MotionEvent lastTouchEvent;
    private int index;
    /**
     * Advances one page and wraps after the last: with 3 pages and page 2 current, next is 3,
     * which is not below the count, so page 0 is shown. It stops rescheduling itself when there is
     * no config, auto-play is off, there is no adapter, or there are fewer than 2 pages.
     */
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            CustomizedPagerAdapter adapter = viewPager.getAdapter();
            if (config == null || !config.getAutoPlay() || adapter == null || adapter.getCount() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            handler.postDelayed(this, config.getAutoInterval());
        }
    };

    public GXSliderImplNew(Context context) {
        super(context);
        viewPager = new SliderViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public SliderViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public ViewGroup getActualContainerView() {
        return viewPager;
    }

    public void setOnPageChangeListener(CustomizedViewPager.OnPageChangeListener listener) {
        // Clearing first keeps a single listener, so repeated calls do not stack callbacks.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    public void setAdapter(CustomizedPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setConfig(GXSliderConfig config) {
        this.config = config;
        viewPager.setPageMargin(config.getPageMargin());
        resumeAutoScroll();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void resetIndex() {
        CustomizedPagerAdapter adapter = viewPager.getAdapter();
        // An index outside 0 to count minus 1, or one applied before an adapter is set, is
        // ignored; the jump is not animated.
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void onParseValueFinished(boolean isRefresh) {
        CustomizedPagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        resumeAutoScroll();
    }

    public MotionEvent getLastTouchEvent() {
        return lastTouchEvent;
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScroll);
    }

    public void resumeAutoScroll() {
        stopAutoScroll();
        if (config != null && config.getAutoPlay()) {
            handler.postDelayed(autoScroll, config.getAutoInterval());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The stored copy is recycled before it is replaced, so each obtained event goes back to
        // the pool.
        if (lastTouchEvent != null) {
            lastTouchEvent.recycle();
        }
        lastTouchEvent = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resumeAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }
}
