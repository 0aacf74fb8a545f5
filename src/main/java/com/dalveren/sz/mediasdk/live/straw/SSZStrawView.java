package com.dalveren.sz.mediasdk.live.straw;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/** The green screen's colour picker, kept inside the camera's picture ({@link #setSafeAreaRect}). */
public class SSZStrawView extends View {
    public final RectF safeArea = new RectF();

    public SSZStrawView(Context context) {
        super(context);
    }

    public void setSafeAreaRect(RectF rect) {
        safeArea.set(rect);
    }
}
