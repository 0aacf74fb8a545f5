/*
 * Parses sticky, offset and scrollScale, sticking at the start unless sticky is "end", and reuses
 * or makes a StickyLayoutHelper set with stickiness and offset.
 */
package com.dalveren.leego.renderv3.structure.card;

import com.alibaba.fastjson.JSONObject;
import com.dalveren.leego.dre.vlayout.LayoutHelper;
import com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper;
import com.dalveren.leego.renderv3.dataparser.concrete.Card;

/** Stand-in for the Tangram list engine that the leego renderer embeds (a renderer, not rebuilt here): a card that sticks at the list's start when scrolled past. */
public class StickyCard extends Card {

    public static class StickyStyle extends Style {
        public boolean stickyStart = true;
        public int offset;
        public float scrollScale = 0.5f;

        @Override
        public void parseWith(JSONObject json) {
            super.parseWith(json);
            if (json != null) {
                stickyStart = !"end".equals(json.getString("sticky"));
                offset = json.getIntValue("offset");
                if (json.containsKey("scrollScale")) {
                    scrollScale = json.getFloatValue("scrollScale");
                }
            }
        }
    }

    @Override
    protected Style newStyle() {
        return new StickyStyle();
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper helper) {
        StickyLayoutHelper sticky = helper instanceof StickyLayoutHelper ? (StickyLayoutHelper) helper : new StickyLayoutHelper();
        if (style instanceof StickyStyle) {
            sticky.setStickyStart(((StickyStyle) style).stickyStart);
            sticky.setOffset(((StickyStyle) style).offset);
        }
        return sticky;
    }
}
