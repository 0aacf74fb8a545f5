package com.dalveren.leego.dataparser.concrete;

import android.content.res.Resources;

import org.json.JSONObject;

/**
 * Stand-in for a card's style in the Tangram list engine (a renderer, not rebuilt here): its
 * background ({"bg_img", "bg_color"}), when the card has one, its dp to px conversion and its colour parsing.
 */
public class Style {
    public JSONObject background;

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /** The colour of a "#RRGGBB" or "#AARRGGBB" string. */
    public static int parseColor(String color) {
        return android.graphics.Color.parseColor(color);
    }
}
