/*
 * Sticky card of type "container-topsticky" whose style gets a zIndex of 1 whenever the JSON does
 * not supply one, before normal style parsing.
 */
package com.dalveren.leego.render.v3.layout;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONException;
import com.dalveren.leego.renderv3.structure.card.StickyCard;

public class TopStickyCard extends StickyCard {
  public static final String CARD_TYPE = "container-topsticky";

  @Override
  public void parseStyle(JSONObject json) {
    // A null style becomes an empty object, so the default still applies and the superclass
    // receives a non-null object.
    if (json == null) {
      json = new JSONObject();
    }
    // An explicit zIndex, including 0, is kept unchanged.
    if (!json.containsKey("zIndex")) {
      try {
        json.put("zIndex", 1);
      } catch (JSONException e) {
        shieldedPrintStackTrace(e);
      }
    }
    super.parseStyle(json);
  }

  // stack trace printing is intentionally suppressed
  public static void shieldedPrintStackTrace(JSONException error) {}
}
