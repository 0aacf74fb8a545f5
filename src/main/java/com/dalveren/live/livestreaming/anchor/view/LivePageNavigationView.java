package com.dalveren.live.livestreaming.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The preview's navigation row above the streamer's bottom bar; the bar hides and shows it with itself. */
public class LivePageNavigationView extends FrameLayout {
    public LivePageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
