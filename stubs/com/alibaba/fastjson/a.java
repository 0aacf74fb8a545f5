package com.alibaba.fastjson;

/**
 * Stand-in for fastjson's obfuscated JSON object type {@code a} (no published fastjson build holds
 * this name): the JSON object that template expressions take as their arguments; g parses JSON text.
 */
public class a extends JSONObject {

    public a() {
    }

    /** The expression arguments of a fastjson object's entries. */
    public a(java.util.Map<String, Object> map) {
        super(map);
    }

    /** Parses JSON text (an object, array or value), as fastjson's JSON.parse does. */
    public static Object g(String text) {
        return JSON.parse(text);
    }

    /** Parses JSON object text into this type, as fastjson's JSON.parseObject does; null for null text. */
    public static a i(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new a(object);
    }

    /** The value under the key, as JSONObject.get gives it. */
    public Object p(String key) {
        return get(key);
    }
}
