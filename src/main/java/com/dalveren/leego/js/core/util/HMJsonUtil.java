/*
 * toMap parses the text with org.json and walks it recursively through toJava, so nested objects
 * and arrays convert at any depth. Malformed text, or text whose top level is not an object,
 * throws JSONException from the JSONObject constructor.
 */
package com.dalveren.leego.js.core.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON text from a script into plain Java values: objects become HashMaps, arrays Lists, whole
 * numbers Integers (or Longs), JSON null null.
 */
public class HMJsonUtil {

    public static Map<String, Object> toMap(String json) throws JSONException {
        return toMap(new JSONObject(json));
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        // The HashMap does not keep the order of the JSON keys, so callers cannot rely on it.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, not null, so it is compared by identity and turned
        // into a Java null. Strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }
}
