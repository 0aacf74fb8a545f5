/*
 * Turns a JSON object into a string-keyed map that keeps only top-level primitive values, typed as
 * Boolean, a number type or String. Nested objects, arrays and JSON nulls are dropped. As a Gson
 * JsonDeserializer it never throws: any failure, including a non-object input, is logged and the
 * entries read so far are returned.
 */
package com.dalveren.sz.endpoint.endpointservice.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.LinkedTreeMap;
import com.dalveren.sz.mmsregistry.utils.MmsLog;

import java.lang.reflect.Type;
import java.util.Map;

public class MapDeserializerAdapter implements JsonDeserializer<Map<String, Object>> {

    @Override
    public Map<String, Object> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
        // LinkedTreeMap keeps insertion order, so entries come out in document order.
        Map<String, Object> map = new LinkedTreeMap<>();
        try {
            for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive()) {
                    JsonPrimitive jsonPrimitive = value.getAsJsonPrimitive();
                    Object data = null;
                    if (jsonPrimitive.isBoolean()) {
                        data = jsonPrimitive.getAsBoolean();
                    } else if (jsonPrimitive.isNumber()) {
                        Number number = jsonPrimitive.getAsNumber();
                        // Numbers parsed from JSON text arrive as LazilyParsedNumber. The Integer,
                        // Long, Double and Float branches only match elements built in code.
                        if (number instanceof Integer) {
                            data = number.intValue();
                        } else if (number instanceof Long) {
                            data = number.longValue();
                        } else if (number instanceof Double) {
                            data = number.doubleValue();
                        } else if (number instanceof Float) {
                            data = number.floatValue();
                        } else if (number instanceof LazilyParsedNumber) {
                            try {
                                // Whole numbers become Long, never Integer: "42" gives 42L. "1.5"
                                // fails Long.parseLong and falls through to Double 1.5.
                                data = Long.parseLong(number.toString());
                            } catch (NumberFormatException ne) {
                                try {
                                    // If this also fails, data stays null and the key is skipped.
                                    data = Double.valueOf(((LazilyParsedNumber) number).doubleValue());
                                } catch (Exception ignored2) {
                                }
                            }
                        }
                    } else if (jsonPrimitive.isString()) {
                        data = jsonPrimitive.getAsString();
                    }
                    // Drops keys whose primitive matched none of the branches above.
                    if (data != null) {
                        map.put(entry.getKey(), data);
                    }
                }
            }
        } catch (Throwable t) {
            // Catching Throwable here returns a partly filled map instead of failing the whole
            // Gson parse.
            MmsLog.error("", "deserialize", t);
        }
        return map;
    }
}
