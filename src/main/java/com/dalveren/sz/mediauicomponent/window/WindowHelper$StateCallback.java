package com.dalveren.sz.mediauicomponent.window;

/**
 * The state listener that window code hands to a window: told when the window shows and when it
 * is dismissed.
 */
public interface WindowHelper$StateCallback extends WindowStateListener {
    void onShow();

    void onDismiss();
}
