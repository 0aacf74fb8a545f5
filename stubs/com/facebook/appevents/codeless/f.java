/*
 * Stand-in for com.facebook.appevents.codeless.f, an R8-merged helper of the product's build that no published
 * library holds: a sets the number under the key in the object and gives the viewed objects, an array of it.
 */
package com.facebook.appevents.codeless;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class f {
    private f() {
    }

    public static JsonElement a(long value, JsonObject target, String key, JsonObject viewed) {
        target.addProperty(key, value);
        JsonArray objects = new JsonArray();
        objects.add(viewed);
        return objects;
    }
}
