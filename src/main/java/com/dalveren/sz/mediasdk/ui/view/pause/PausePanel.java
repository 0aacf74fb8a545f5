package com.dalveren.sz.mediasdk.ui.view.pause;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dalveren.br.R;

/**
 * The pause panel: the timeline on which the user picks where the recording pauses. The time
 * selected on the timeline goes to the panel's listener (-1 for the maximum).
 */
public class PausePanel extends FrameLayout {

    public interface PausePanelListener {
        void onSelectTimeChanged(long selectedTimeMillis);
    }

    public final SSZPauseTimelineView timelineView;
    private PausePanelListener pausePanelListener;

    public PausePanel(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.media_sdk_pause_panel_bg));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        timelineView = new SSZPauseTimelineView(context, null);
        timelineView.setOnSelectTimeChangeListener(new PausePanelSelectTimeListener(this));
        addView(timelineView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
    }

    public void setPausePanelListener(PausePanelListener listener) {
        pausePanelListener = listener;
    }

    /** Sets up the timeline anew; its height follows the parameters. */
    public void setPauseParameters(SSZSetPauseParams params) {
        timelineView.setPauseParameters(params);
        timelineView.requestLayout();
        timelineView.invalidate();
    }

    public void onSelectTimeChanged(long selectedTimeMillis) {
        if (pausePanelListener != null) {
            pausePanelListener.onSelectTimeChanged(selectedTimeMillis);
        }
    }
}
