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
}
