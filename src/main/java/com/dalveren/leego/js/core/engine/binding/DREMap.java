package com.dalveren.leego.js.core.engine.binding;

import java.util.HashMap;
import java.util.Map;

/**
 * A script object handed to or returned from a module method: its properties as Java values.
 * Script numbers arrive as doubles, so the number getters convert; a missing key reads as 0 or
 * false.
 */
public class DREMap extends HashMap<String, Object> {

    public DREMap() {
        super();
    }

    public DREMap(Map<String, Object> values) {
        super(values);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public DREArray getArray(String key) {
        Object value = get(key);
        return value instanceof DREArray ? (DREArray) value : null;
    }

    public DREMap getMap(String key) {
        Object value = get(key);
        return value instanceof DREMap ? (DREMap) value : null;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putMap(String key, DREMap value) {
        put(key, value);
    }
}
