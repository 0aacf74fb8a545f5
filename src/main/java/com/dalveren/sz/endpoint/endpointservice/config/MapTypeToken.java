/*
 * Gson type token that captures Map<String, Object> as a generic type, so that JSON objects can be
 * parsed into maps with string keys.
 */
package com.dalveren.sz.endpoint.endpointservice.config;

import java.util.Map;

class MapTypeToken extends com.google.gson.reflect.TypeToken<Map<String, Object>> {

    public MapTypeToken() {
    }
}
