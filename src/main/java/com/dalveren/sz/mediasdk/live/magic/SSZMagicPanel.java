package com.dalveren.sz.mediasdk.live.magic;

import android.content.Context;
import android.widget.FrameLayout;

/** The streamer's magic effects panel: shown over the page; its chosen effect can be taken off. */
public class SSZMagicPanel extends FrameLayout {
    public String selectedEffectId;

    public SSZMagicPanel(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void unselect() {
        selectedEffectId = null;
    }
}
