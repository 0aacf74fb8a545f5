package com.dalveren.live.livestreaming.audience.rnpage;

import android.content.Context;
import android.widget.FrameLayout;

/** The room's RN product panel, laid over the room in its RN frame. */
public class RnPageView extends FrameLayout {
    public RnPageView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }
}
