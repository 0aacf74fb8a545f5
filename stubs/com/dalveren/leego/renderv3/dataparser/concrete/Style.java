package com.dalveren.leego.renderv3.dataparser.concrete;

import android.content.res.Resources;

/** Stand-in for the style of the Tangram list engine that the leego renderer embeds: its dp to px conversion. */
public class Style {

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
