/*
 * Gson adapter that converts between Gson JsonElement trees and org.json JSONArray objects in both
 * directions. Reading reparses JSON text, and writing rebuilds a Gson JsonArray element by
 * element.
 */
package com.dalveren.android.pluginchat.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

class GsonAdapter$JSONArrayAdapter implements JsonDeserializer, JsonSerializer {

  public static final GsonAdapter$JSONArrayAdapter INSTANCE = new GsonAdapter$JSONArrayAdapter();

  public GsonAdapter$JSONArrayAdapter() {}

  @Override
  public final Object deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    // Reparses the element's JSON text with org.json. A JSONException is rethrown wrapped in
    // JsonParseException, so Gson reports it as a parse failure.
    try {
      return new JSONArray(json.toString());
    } catch (JSONException e) {
      throw new JsonParseException(e);
    }
  }

  @Override
  public final JsonElement serialize(Object src, Type typeOfSrc,
      JsonSerializationContext context) {
    final JSONArray jsonArray = (JSONArray) src;
    // A null source yields null rather than an empty array.
    if (jsonArray == null) {
      return null;
    }

    final JsonArray array = new JsonArray();
    for (int i = 0; i < jsonArray.length(); i++) {
      // Each element is serialized by the context under its own runtime class, so nested values go
      // through whatever adapter the context has for that class.
      Object element = jsonArray.opt(i);
      array.add(context.serialize(element, element.getClass()));
    }
    return array;
  }
}
