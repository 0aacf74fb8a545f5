package com.dalveren.leego.renderv3.vaf.virtualview.test;

import org.json.JSONException;
import org.json.JSONObject;

/** The impression data of a node, parsed from its template's impression JSON. */
public class ImpressionJSON extends JSONObject {
    public ImpressionJSON() {
        super();
    }

    public ImpressionJSON(String json) throws JSONException {
        super(json);
    }
}
