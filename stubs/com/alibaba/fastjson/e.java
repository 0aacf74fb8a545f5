/*
 * Stand-in for com.alibaba.fastjson.e, a name that no published fastjson holds (an R8 name of the
 * product's build). Its callers hand it where fastjson's JSONObject is taken and bind it as page
 * data, so it is a JSONObject.
 */
package com.alibaba.fastjson;

import java.util.Map;

public class e extends JSONObject {

    public e() {
        super();
    }

    public e(Map<String, Object> map) {
        super(map);
    }
}
