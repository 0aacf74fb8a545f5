/*
 * Turns raw touch events on a container's holder view into pan, click and long-press calls on the
 * container's virtual view. The constructor registers this helper on the virtual view and installs
 * a touch listener. A DOWN that the view accepts records the start point and schedules
 * LongRunnable after LONG_PRESS_THRESHOLD ms. A MOVE beyond VafContext.SLOP from the start
 * unschedules it, and an UP either pans or clicks at the start point. isInGesture is shared by the
 * listener and the runnable, so a successful long press stops the UP from also clicking.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.container;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class ClickHelper {

    private static final String TAG = "VV-ClickHelper";
    public static final int LONG_PRESS_THRESHOLD = 500;
    public boolean isInGesture = false;
    public View.OnTouchListener onTouchListener;
    public int mStartX;
    public int mStartY;
    public int mLastX;
    public int mLastY;
    public IContainer mContainer;
    public ClickHelper.LongRunnable mLongRunnable;

    /**
     * When the container has no virtual view the constructor returns at once: every field stays
     * null and no listener is attached to the holder view.
     */
    public ClickHelper(IContainer container) {
        final DREViewBase vb = container.getVirtualView();
        if (vb == null) {
            return;
        }
        // Storing the helper on the virtual view is what lets nested views reach it through
        // findTemplateRoot().clickHelper.
        vb.clickHelper = this;
        mContainer = container;
        mLongRunnable = new ClickHelper.LongRunnable();
        final View holderView = container.getHolderView();
        onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Nested templates delegate touch handling to the template root's helper
                if (vb instanceof DREViewBase) {
                    // When a parent and its template root's helper exist, the whole event is
                    // forwarded, and this helper's own start point, gesture flag and long press
                    // are left untouched.
                    DREFlexBase parent = vb.containerParent;
                    if (parent != null) {
                        ClickHelper parentClickHelper = parent.findTemplateRoot().clickHelper;
                        if (parentClickHelper != null) {
                            return parentClickHelper.onTouchListener.onTouch(v, event);
                        }
                    }
                }
                View innerView = holderView;
                boolean consumed = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        isInGesture = true;
                        mStartX = (int) event.getX();
                        mStartY = (int) event.getY();
                        mLastX = mStartX;
                        mLastY = mStartY;

                        // If the virtual view declines the DOWN, the listener returns false
                        // without scheduling a long press, although isInGesture has already been
                        // set to true.
                        boolean shouldHandle = vb.handleEvent(mLastX, mLastY, innerView, event);
                        if (!shouldHandle) {
                            break;
                        }
                        // A long press still pending from an earlier gesture is removed before the
                        // new one is posted. The view's handler is used when the view has one,
                        // otherwise View's own queue.
                        Handler mHandler = innerView.getHandler();
                        if (mHandler != null) {
                            mHandler.removeCallbacks(mLongRunnable);
                        } else {
                            innerView.removeCallbacks(mLongRunnable);
                        }
                        // The runnable reads the view and holder at run time, so they are
                        // refreshed on every accepted DOWN.
                        mLongRunnable.setView(mContainer.getVirtualView());
                        mLongRunnable.setHolderView(innerView);
                        if (mHandler != null) {
                            mHandler.postDelayed(mLongRunnable, LONG_PRESS_THRESHOLD);
                        } else {
                            innerView.postDelayed(mLongRunnable, LONG_PRESS_THRESHOLD);
                        }
                        vb.onTouch(v, event);
                        return true;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Measured from the DOWN point: a move from (0,0) to (3,4) is 5 px. Any
                        // total movement beyond SLOP cancels the long press.
                        double distance = Math.sqrt(Math.pow(x - mStartX, 2) + Math.pow(y - mStartY, 2));
                        if (distance > VafContext.SLOP) {
                            innerView.removeCallbacks(mLongRunnable);
                        }
                        // The last position is kept up to date, but every distance test uses the
                        // DOWN point.
                        mLastX = x;
                        mLastY = y;
                        vb.onTouch(v, event);
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        vb.onTouch(v, event);
                        // Clearing the flag makes a pending long press and a later UP both do
                        // nothing for this gesture.
                        isInGesture = false;
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        boolean isPan = false;
                        DREViewBase virtualView = mContainer.getVirtualView();
                        if (virtualView != null && isInGesture) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            // Example: DOWN at (10,10) and UP at (10,30) gives a distance of 20.
                            // If that exceeds SLOP, pan gets dx 0 and dy 20; if pan returns false,
                            // a click at (10,10) still follows.
                            double distanceWithStart = Math.sqrt(Math.pow(x - mStartX, 2) + Math.pow(y - mStartY, 2));
                            if (distanceWithStart > VafContext.SLOP) {
                                isPan = virtualView.pan(mStartX, mStartY, x - mStartX, y - mStartY, innerView);
                            }
                            if (!isPan) {
                                consumed = virtualView.click(mStartX, mStartY, false, innerView);
                                if (consumed) {
                                    // The click sound plays only when the click was consumed.
                                    holderView.playSoundEffect(SoundEffectConstants.CLICK);
                                }
                            }
                        }
                        vb.onTouch(v, event);
                        isInGesture = false;
                        // A handled pan still returns false, because only a consumed click sets
                        // the result.
                        return consumed;
                    }
                }
                return false;
            }
        };
        holderView.setOnTouchListener(onTouchListener);
    }

    /**
     * Inner class: run reads the outer helper's start point and isInGesture, so it acts on the
     * gesture current when it fires, not when it was posted.
     */
    public class LongRunnable implements Runnable {
        public DREViewBase mView;
        public View mHolderView;

        @Override
        public void run() {
            // Tracing is opened only on the main thread and closed under the same test, so begin
            // and end stay paired.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                TraceLogger.beginTrace("run", "com/dalveren/leego/renderv3/vaf/virtualview/container/ClickHelper$LongRunnable", "runnable");
            }
            long startThreadTimeStamp = SystemClock.currentThreadTimeMillis();
            // The long-press click fires only while the gesture is still active. The gesture is
            // ended, and haptic feedback given, only when the click returned true and a holder
            // view is set.
            if (isInGesture) {
                if (mView != null && mView.click(mStartX, mStartY, true, mHolderView)) {
                    if (mHolderView != null) {
                        isInGesture = false;
                        mHolderView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    }
                }
            }
            // The CPU time of this run is reported from the thread-time stamp taken before the
            // work.
            CpuAsmEntry.asmRunnableEntry(startThreadTimeStamp, "java/lang/Object-com/dalveren/leego/renderv3/vaf/virtualview/container/ClickHelper$LongRunnable");
            if (isMainThread) {
                TraceLogger.endTrace("run", "com/dalveren/leego/renderv3/vaf/virtualview/container/ClickHelper$LongRunnable", "runnable");
            }
        }

        public void setView(DREViewBase view) {
            mView = view;
        }

        public void setHolderView(View holderView) {
            mHolderView = holderView;
        }
    }
}
