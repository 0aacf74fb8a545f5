package com.dalveren.live.livestreaming.common.view.player;

import android.content.Context;
import android.widget.TextView;

/** The label a player container shows while its video loads. */
public class WrapLoadingView extends TextView {
    public WrapLoadingView(Context context) {
        super(context);
    }

    public void setLabelColor(int color) {
        setTextColor(color);
    }
}
