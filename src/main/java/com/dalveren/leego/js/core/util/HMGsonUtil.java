/*
 * Shares one Gson instance, which is thread-safe, for the whole process. It is exposed directly
 * and through thin toJson and fromJson wrappers; the Type overload serves generic targets such as
 * lists.
 */
package com.dalveren.leego.js.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class HMGsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson gson() {
        return GSON;
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
