/*
 * Wraps LinearLayoutManager so that layout passes, layout completion and both scroll directions
 * catch any Throwable from the superclass and carry on. A failed layout pass or completion becomes
 * a no-op. A failed scroll returns 0, telling RecyclerView that no distance was consumed, so the
 * list stays where it was instead of the exception reaching the caller.
 */
package com.dalveren.live.livestreaming.fix;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FixLinearLayoutManager extends LinearLayoutManager
{
    public FixLinearLayoutManager(Context context)
    {
        super(context);
    }

    /**
     * Always built non-reversed; only the orientation comes from the caller.
     */
    public FixLinearLayoutManager(Context context, int orientation)
    {
        super(context, orientation, false);
    }

    public FixLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * + try
     */
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Catches Throwable, so Errors are dropped too. A pass that throws partway keeps whatever
        // children the superclass had laid out before the throw.
        try
        {
            super.onLayoutChildren(recycler, state);
        }
        catch (Throwable e)
        {
            // ignore
        }
    }

    /**
     * + try
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state)
    {
        try
        {
            super.onLayoutCompleted(state);
        }
        catch (Throwable e)
        {
            // ignore
        }
    }

    /**
     * @return if crash, return 0
     */
    @Override
    public final int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        // Returning 0 on failure makes RecyclerView treat the scroll as fully blocked, e.g. a dx
        // of 40 that throws moves nothing.
        try
        {
            return super.scrollHorizontallyBy(dx, recycler, state);
        }
        catch (Throwable e)
        {
            // ignore
            return 0;
        }
    }

    /**
     * @return if crash, return 0
     */
    @Override
    public final int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        try
        {
            return super.scrollVerticallyBy(dy, recycler, state);
        }
        catch (Throwable e)
        {
            // ignore
            return 0;
        }
    }
}
