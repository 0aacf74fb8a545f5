/*
 * Gson adapter that converts between Gson JsonElement trees and org.json JSONObject values in both
 * directions. Reading reparses JSON text, and writing rebuilds a Gson JsonObject one key at a
 * time.
 */
package com.dalveren.android.pluginchat.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class GsonAdapter$JSONObjectAdapter implements JsonDeserializer, JsonSerializer {

  public static GsonAdapter$JSONObjectAdapter INSTANCE = new GsonAdapter$JSONObjectAdapter();

  public GsonAdapter$JSONObjectAdapter() {}

  @Override
  public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
      throws JsonParseException {
    try {
      // Reparses the element's JSON text with org.json. A JSONException is rethrown wrapped in
      // JsonParseException, so Gson reports it as a parse failure.
      return new JSONObject(json.toString());
    } catch (JSONException e) {
      throw new JsonParseException(e);
    }
  }

  @Override
  public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    final JSONObject jsonObject = (JSONObject) src;
    // A null source yields null rather than an empty object.
    if (jsonObject == null) {
      return null;
    }

    final JsonObject map = new JsonObject();
    // Keys are visited in the order JSONObject.keys() gives them. Each value is serialized under
    // its runtime class, so a nested JSONObject, for example, passes back through the context's
    // adapter for that class.
    final Iterator<String> iterator = jsonObject.keys();
    while (iterator.hasNext()) {
      String name = iterator.next();
      Object element = jsonObject.opt(name);
      map.add(name, context.serialize(element, element.getClass()));
    }
    return map;
  }
}
