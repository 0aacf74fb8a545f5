package com.dalveren.sz.mediasdk.greenscreen.view;

import android.content.Context;
import android.widget.TextView;

/** The tip over the green screen's bottom bar, hidden until it has one. */
public class GreenScreenMenuTipView extends TextView {
    public GreenScreenMenuTipView(Context context) {
        super(context);
        setVisibility(GONE);
    }
}
