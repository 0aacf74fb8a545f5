package com.dalveren.leego.dre.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.layout.LayoutChunkResult;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): the layout of one range of a list's positions (margins, padding, aspect ratio). */
public abstract class LayoutHelper {
    protected int mMarginLeft, mMarginTop, mMarginRight, mMarginBottom;
    protected int mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom;
    protected float mAspectRatio = Float.NaN;
    protected int mRangeStart = -1, mRangeEnd = -1;

    public void setRange(int start, int end) {
        mRangeStart = start;
        mRangeEnd = end;
    }

    public int getRangeStart() {
        return mRangeStart;
    }

    public int getRangeEnd() {
        return mRangeEnd;
    }

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state,
            VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result, LayoutManagerHelper helper) {
    }

    /** After each layout pass and scroll step, with the distance scrolled. */
    public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int scrolled, LayoutManagerHelper helper) {
    }

    public void onClear(LayoutManagerHelper helper) {
    }
}
