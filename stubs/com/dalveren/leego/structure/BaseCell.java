package com.dalveren.leego.structure;

import org.json.JSONObject;

/**
 * Stand-in for the cell of the Tangram list engine that the action box's lists were built on (a
 * renderer, not rebuilt here): one item of a card and its data, read by key.
 */
public class BaseCell<V> {
    public JSONObject extras = new JSONObject();

    /** The int under key in the cell's data, 0 when there is none. */
    public int optIntParam(String key) {
        return extras.optInt(key);
    }
}
