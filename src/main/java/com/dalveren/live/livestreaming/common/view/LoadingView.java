package com.dalveren.live.livestreaming.common.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A layer over a session page while it waits: a message, taken away with {@link #dismiss()}. */
public class LoadingView extends FrameLayout {
    public final TextView message;

    public LoadingView(Context context) {
        super(context);
        message = new TextView(context);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
