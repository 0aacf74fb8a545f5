package com.dalveren.live.livestreaming.common.view.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.dalveren.br.R;

/** The pull-to-refresh header of the full-screen room: its state's label, and its end. */
public class RefreshHeaderView extends FrameLayout {
    public final TextView label;
    public RefreshState state = RefreshState.None;
    public boolean finished;

    public RefreshHeaderView(Context context) {
        super(context);
        label = new TextView(context);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The header moves from one state to another (as a SmartRefreshLayout header is told). */
    public void setState(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        state = newState;
        finished = false;
        label.setText(newState == RefreshState.PullDownToRefresh ? getContext().getText(R.string.live_streaming_pull_to_refresh) : "");
        if (newState != RefreshState.PullDownToRefresh) {
            label.setText("");
        }
    }

    /** The refresh ended; the header goes back to rest. */
    public void finishRefresh(RefreshLayout layout, int duration, int result) {
        finished = true;
        state = RefreshState.None;
        label.setText("");
    }
}
