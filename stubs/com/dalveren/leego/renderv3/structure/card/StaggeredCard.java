package com.dalveren.leego.renderv3.structure.card;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): a card of cells in staggered columns. */
public class StaggeredCard extends Card {

    public static class StaggeredStyle extends Style {
        public int column = 2;
        public int hGap;

        @Override
        public void parseWith(JSONObject json) {
            super.parseWith(json);
            if (json != null) {
                column = json.containsKey("column") ? Math.max(1, json.getIntValue("column")) : 2;
                hGap = json.getIntValue("hGap");
            }
        }
    }

    @Override
    protected Style newStyle() {
        return new StaggeredStyle();
    }
}
