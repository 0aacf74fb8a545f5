/*
 * Detects the soft keyboard showing or hiding for a fragment. It listens to global layouts of the
 * activity's content view and compares the window's visible frame height with a screen height
 * supplied by the caller. attach stores the fragment and listener, hooks the content view if the
 * fragment already has an activity, and registers for lifecycle events. onStart re-hooks,
 * attaching late when needed, and onStop unhooks. The listener hears only about changes in
 * visibility.
 */
package com.dalveren.live.livestreaming.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalveren.app.asm.fix.androidx.ViewTreeObserverFix;

public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener, LifecycleObserver
{
    public boolean keyboardVisible = false;
    public int keyboardHeight;
    public View contentView;
    public Window window;
    public int screenHeight;
    public Fragment fragment;

    public OnKeyboardVisibilityListener listener;

    /**
     * screenHeight must use the same pixel units as the window frame, since the 25% threshold
     * divides by it. If the fragment has no activity yet, hooking waits until onStart.
     */
    public final void attach(Fragment fragment, int screenHeight, OnKeyboardVisibilityListener listener)
    {
        this.listener = listener;
        this.fragment = fragment;

        this.screenHeight = screenHeight;

        FragmentActivity activity = fragment.getActivity();
        if (null != activity)
        {
            attachToActivity(activity);
        }

        fragment.getLifecycle().addObserver(this);
    }

    // 返回内容视图仍然有效的 ViewTreeObserver, 否则返回 null
    public final ViewTreeObserver getContentObserver()
    {
        ViewTreeObserver observer = null;

        if (null != contentView)
        {
            observer = contentView.getViewTreeObserver();
        }

        if (null == observer || !observer.isAlive())
        {
            return null;
        }

        return observer;
    }

    // attach 到 activity 中
    public final void attachToActivity(Activity activity)
    {
        contentView = activity.findViewById(android.R.id.content);
        window = activity.getWindow();

        ViewTreeObserver contentObserver = contentView.getViewTreeObserver();

        ViewTreeObserverFix.Companion.track(this);
        contentObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public final void onGlobalLayout()
    {
        if (null == contentView || null == window)
        {
            return;
        }

        int height = contentView.getHeight();
        // A zero height means the content has not been laid out yet, so nothing is measured.
        if (height == 0)
        {
            return;
        }

        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        // Keyboard height is the part of the screen outside the visible frame; e.g. screenHeight
        // 2000 with a frame from 0 to 1200 gives 800.
        int realKeyboardHeight = screenHeight - visibleHeight;

        if (null != listener)
        {
            // 键盘的高度判断标准
            boolean mIsKeyboardVisible = 1.0F * realKeyboardHeight / screenHeight > 0.25F;
            // 1.0F forces float division. With screenHeight 2000, 800 hidden pixels gives 0.4 >
            // 0.25, so visible, while 300 gives 0.15, so hidden. Repeated layouts on the same side
            // report nothing.
            if (mIsKeyboardVisible != keyboardVisible)
            {
                keyboardVisible = mIsKeyboardVisible;

                // On hide, keyboardHeight keeps its last visible value, so the hide callback
                // reports the previous keyboard height, or 0 if it was never shown.
                if (keyboardVisible)
                {
                    keyboardHeight = realKeyboardHeight;
                }
                listener.onKeyboardChanged(keyboardVisible, keyboardHeight);
            }
        }
    }

    // lifecycle:

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart()
    {
        // Covers the case where attach ran before the fragment had an activity.
        if (null != fragment && contentView == null)
        {
            FragmentActivity activity = fragment.getActivity();
            if (null != activity)
            {
                attachToActivity(activity);
            }
        }

        ViewTreeObserver observer = getContentObserver();
        if (null != observer)
        {
            ViewTreeObserverFix.Companion.track(this);

            // Removing before adding keeps exactly one registration, even on the first start right
            // after attach has already added the listener.
            observer.removeOnGlobalLayoutListener(this);

            ViewTreeObserverFix.Companion.track(this);

            observer.addOnGlobalLayoutListener(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop()
    {
        // Unhooks so onGlobalLayout is not called between stop and the next start; a dead observer
        // is skipped.
        ViewTreeObserver observer = getContentObserver();
        if (null != observer)
        {
            ViewTreeObserverFix.Companion.track(this);

            observer.removeOnGlobalLayoutListener(this);
        }
    }

    public interface OnKeyboardVisibilityListener
    {
        void onKeyboardChanged(boolean visible, int height);
    }
}
