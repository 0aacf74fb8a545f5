/*
 * Holds a card's type, raw JSON, cells and style; parseStyle builds the style from newStyle, which
 * subclasses override, and convertLayoutHelper returns its argument unchanged.
 */
package com.dalveren.leego.renderv3.dataparser.concrete;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.renderv3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): a group of cells laid out together, with its style (margins and padding: top, right, bottom, left). */
public class Card {
    public String stringType;
    public JSONObject extras = new JSONObject();
    public List<BaseCell> cells = new ArrayList<>();
    public Style style;

    public static class Style {
        public int[] margin = new int[4];
        public int[] padding = new int[4];
        public float aspectRatio = Float.NaN;
        public int zIndex;

        public void parseWith(JSONObject json) {
            if (json == null) {
                return;
            }
            readBox(json.getJSONArray("margin"), margin);
            readBox(json.getJSONArray("padding"), padding);
            if (json.containsKey("aspectRatio")) {
                aspectRatio = json.getFloatValue("aspectRatio");
            }
            zIndex = json.getIntValue("zIndex");
        }

        private static void readBox(JSONArray values, int[] box) {
            if (values == null) {
                return;
            }
            for (int i = 0; i < box.length && i < values.size(); i++) {
                box[i] = values.getIntValue(i);
            }
        }
    }

    public List<BaseCell> getCells() {
        return cells;
    }

    protected Style newStyle() {
        return new Style();
    }

    public void parseStyle(JSONObject json) {
        style = newStyle();
        style.parseWith(json);
    }

    public LayoutHelper convertLayoutHelper(LayoutHelper helper) {
        return helper;
    }
}
