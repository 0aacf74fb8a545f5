package com.dalveren.leego.dre.vlayout.layout;

import android.view.View;

import com.dalveren.leego.dre.vlayout.LayoutHelper;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): a range that sticks at the list's start (or end) when scrolled past, offset by some pixels. */
public class StickyLayoutHelper extends LayoutHelper {

    public interface StickyListener {
        void onSticky(int pos, View view);

        void onUnSticky(int pos, View view);
    }

    protected boolean mStickyStart;
    protected int mOffset;
    protected StickyListener stickyListener;

    public StickyLayoutHelper() {
        this(true);
    }

    public StickyLayoutHelper(boolean stickyStart) {
        mStickyStart = stickyStart;
    }

    public void setStickyStart(boolean stickyStart) {
        mStickyStart = stickyStart;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setStickyListener(StickyListener listener) {
        stickyListener = listener;
    }
}
