package com.velviria.player.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Options handed to a render as named objects (the attr_obj_* keys).
 */
public class MMCAttributes {
    private final Map<String, Object> objects = new HashMap<>();

    public MMCAttributes setObject(String key, Object value) {
        objects.put(key, value);
        return this;
    }

    public Object getObject(String key) {
        return objects.get(key);
    }
}
