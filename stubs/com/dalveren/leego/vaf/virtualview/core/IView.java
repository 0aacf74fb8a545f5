package com.dalveren.leego.vaf.virtualview.core;

/**
 * Stand-in for the VirtualView framework's native component (see ViewBase): an Android view that a
 * virtual layout measures and lays out through these calls.
 */
public interface IView {
    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void comLayout(int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    int getComMeasuredWidth();

    int getComMeasuredHeight();
}
