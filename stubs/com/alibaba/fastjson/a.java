package com.alibaba.fastjson;

/**
 * Stand-in for fastjson's obfuscated JSON object type {@code a} (no published fastjson build holds
 * this name): the JSON object that template expressions take as their arguments.
 */
public class a extends JSONObject {

    public a() {
    }

    /** The expression arguments of a fastjson object's entries. */
    public a(java.util.Map<String, Object> map) {
        super(map);
    }
}
