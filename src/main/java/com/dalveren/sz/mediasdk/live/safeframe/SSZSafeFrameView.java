package com.dalveren.sz.mediasdk.live.safeframe;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/** The green screen's safe frame, drawn within the camera's place ({@link #setContainerLocation}). */
public class SSZSafeFrameView extends View {
    public final RectF containerLocation = new RectF();

    public SSZSafeFrameView(Context context) {
        super(context);
    }

    public void setContainerLocation(RectF rect) {
        containerLocation.set(rect);
    }
}
