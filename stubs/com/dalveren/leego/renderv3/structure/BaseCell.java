package com.dalveren.leego.renderv3.structure;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): one item of a card, its type and data. */
public class BaseCell<V> {
    public String stringType;
    public JSONObject extras = new JSONObject();
    public Card parent;
    public int layoutHeight = -2;
    public int pos;
}
