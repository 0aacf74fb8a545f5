package com.dalveren.sz.mediasdk.trim.trimframeview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The frame strip's row: the strip's frames side by side. */
final class ThumbLayoutManager extends LinearLayoutManager {
    final SSZMultipleTrimFrameView frameView;

    ThumbLayoutManager(SSZMultipleTrimFrameView frameView, Context context) {
        super(context, HORIZONTAL, false);
        this.frameView = frameView;
    }
}
