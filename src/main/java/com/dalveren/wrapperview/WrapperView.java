package com.dalveren.wrapperview;

import android.content.Context;
import android.widget.FrameLayout;

/** The view that holds the RTC pusher's preview. */
public class WrapperView extends FrameLayout {
    public WrapperView(Context context) {
        super(context);
    }
}
