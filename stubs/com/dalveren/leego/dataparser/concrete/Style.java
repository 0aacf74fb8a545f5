package com.dalveren.leego.dataparser.concrete;

import org.json.JSONObject;

/**
 * Stand-in for a card's style in the Tangram list engine (a renderer, not rebuilt here): its
 * background ({"bg_img", "bg_color"}), when the card has one.
 */
public class Style {
    public JSONObject background;
}
