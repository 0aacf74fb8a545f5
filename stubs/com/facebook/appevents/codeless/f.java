// Stand-in for an obfuscated helper (com.facebook.appevents.codeless.f, an R8-merged name that no published
// library holds): {@code a(value, item, key, item)} puts the number into the item and gives a list of the item.
package com.facebook.appevents.codeless;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class f {
    private f() {
    }

    public static JsonArray a(long value, JsonObject item, String key, JsonObject listed) {
        item.addProperty(key, value);
        JsonArray array = new JsonArray();
        array.add(listed);
        return array;
    }
}
