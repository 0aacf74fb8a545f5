package com.dalveren.leego.dre.vlayout.layout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.LayoutManagerHelper;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): a range that sticks at the list's start (or end) when scrolled past, offset by some
 * pixels; it tells its listener when its view sticks and unsticks, and leaves the view where the list lays it out. */
public class StickyLayoutHelper extends LayoutHelper {

    public interface StickyListener {
        void onSticky(int pos, View view);

        void onUnSticky(int pos, View view);
    }

    protected boolean mStickyStart;
    protected int mOffset;
    protected StickyListener stickyListener;
    private boolean stuck;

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

    @Override
    public void afterLayout(RecyclerView.Recycler recycler, RecyclerView.State state, int scrolled, LayoutManagerHelper helper) {
        RecyclerView list = helper.getRecyclerView();
        if (mRangeStart < 0 || list == null) {
            return;
        }
        View view = helper.findViewByPosition(mRangeStart);
        boolean past = mStickyStart
                ? mRangeStart < helper.findFirstVisibleItemPosition() || view != null && view.getTop() < mOffset
                : mRangeStart > helper.findLastVisibleItemPosition() || view != null && view.getBottom() > list.getHeight() - mOffset;
        // A view scrolled out of the list stays as it was until it comes back.
        if (view == null || past == stuck) {
            return;
        }
        stuck = past;
        if (stickyListener != null) {
            if (past) {
                stickyListener.onSticky(mRangeStart, view);
            } else {
                stickyListener.onUnSticky(mRangeStart, view);
            }
        }
    }
}
