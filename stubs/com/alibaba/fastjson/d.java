/*
 * Stand-in for com.alibaba.fastjson.d, a name that no published fastjson holds (an R8 name of the
 * product's build): the exception a JSON object's put may throw, caught by its callers.
 */
package com.alibaba.fastjson;

public class d extends RuntimeException {

    public d(String message) {
        super(message);
    }
}
