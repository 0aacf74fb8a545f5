package com.dalveren.leego.js.core.util;

import com.google.gson.Gson;

public class HMGsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}
