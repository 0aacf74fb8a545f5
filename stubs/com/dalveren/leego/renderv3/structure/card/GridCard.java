package com.dalveren.leego.renderv3.structure.card;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.layout.RangeGridLayoutHelper;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): a card of cells in columns. */
public class GridCard extends Card {

    public static class GridStyle extends Style {
        public int column = 1;
        public int hGap;

        @Override
        public void parseWith(JSONObject json) {
            super.parseWith(json);
            if (json != null) {
                column = Math.max(1, json.getIntValue("column"));
                hGap = json.getIntValue("hGap");
            }
        }
    }

    @Override
    protected Style newStyle() {
        return new GridStyle();
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper helper) {
        int column = style instanceof GridStyle ? ((GridStyle) style).column : 1;
        return helper instanceof RangeGridLayoutHelper ? helper : new RangeGridLayoutHelper(column);
    }
}
