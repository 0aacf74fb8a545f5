package com.dalveren.sz.mediasdk.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The take page's pager between the camera page and the album: swiping can be switched off, and
 * orientation 1 pages vertically (touches are turned a quarter and each page is laid over the
 * previous one).
 */
public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** Told of the pages the pager turns to. */
    public interface DirectionalPageListener {
    }

    /** The page that owns the pager, asked nothing yet beyond being kept. */
    public interface IDirecViewPagerCall {
    }

    private boolean canScroll = true;
    private int orientation = HORIZONTAL;
    private DirectionalPageListener pageListener;
    private IDirecViewPagerCall viewPagerCall;

    public DirectionalViewPager(@NonNull Context context) {
        this(context, null);
    }

    public DirectionalViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (orientation == VERTICAL) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            setPageTransformer(true, (page, position) -> {
                if (position < -1 || position > 1) {
                    page.setAlpha(0f);
                } else {
                    page.setAlpha(1f);
                    page.setTranslationX(page.getWidth() * -position);
                    page.setTranslationY(page.getHeight() * position);
                }
            });
        } else {
            setPageTransformer(false, null);
        }
    }

    /** Sets how long a page turn started by code or a fling takes, in milliseconds. */
    public void setAnimationDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            field.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // The pager keeps its own scroller and duration.
        }
    }

    public void setOnPageChangeListener(DirectionalPageListener listener) {
        this.pageListener = listener;
    }

    public void setiDirecViewPagerCall(IDirecViewPagerCall call) {
        this.viewPagerCall = call;
    }

    private MotionEvent turned(MotionEvent ev) {
        if (orientation == VERTICAL) {
            float width = getWidth();
            float height = getHeight();
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(turned(ev));
        turned(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(turned(ev));
    }
}
