package com.dalveren.leego.renderv3.util;

import com.alibaba.fastjson.JSONObject;

public final class JSONUtil {

    private JSONUtil() {
    }

    /**
     * The value of key as a string; "" when the object or the value is missing.
     */
    public static String optString(JSONObject object, String key) {
        if (object == null) {
            return "";
        }
        Object value = object.get(key);
        return value == null ? "" : value.toString();
    }
}
