package com.dalveren.leego.structure;

import org.json.JSONObject;

/**
 * Stand-in for the cell of the Tangram list engine that the action box's lists and the home page
 * were built on (a renderer, not rebuilt here): one item of a card, its type and data, read by key.
 */
public class BaseCell<V> {
    public JSONObject extras = new JSONObject();

    /** The cell's type: the template or registered view that shows it. */
    public String stringType;

    /** The int under key in the cell's data, 0 when there is none. */
    public int optIntParam(String key) {
        return extras.optInt(key);
    }
}
