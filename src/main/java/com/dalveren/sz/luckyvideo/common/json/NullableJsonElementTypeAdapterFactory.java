/*
 * Supplies Gson with an adapter for JsonElement and every subtype of it. On read, the adapter
 * turns a JSON null token into Java null rather than a JsonNull element. On write, it passes the
 * value straight to the JsonElement adapter Gson already has.
 */
package com.dalveren.sz.luckyvideo.common.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapterFactory that handles {@code JsonElement} and its subclasses but
 * maps null {@code JsonNull} objects to actual null.
 */
public class NullableJsonElementTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null for any other type lets Gson keep searching its other factories.
        if (JsonElement.class.isAssignableFrom(type.getRawType())) {
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);
            // The JsonElement adapter is reused for subtypes too, so a request for a JsonObject
            // field gets this adapter.
            return (TypeAdapter<T>) new NullableJsonElementTypeAdapter(elementAdapter);
        }
        return null;
    }

    public static final class NullableJsonElementTypeAdapter extends TypeAdapter<JsonElement> {
        public final TypeAdapter<JsonElement> delegate;

        public NullableJsonElementTypeAdapter(TypeAdapter<JsonElement> delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void write(JsonWriter out, JsonElement value) throws IOException {
            delegate.write(out, value);
        }

        @Override
        public final JsonElement read(JsonReader in) throws IOException {
            JsonElement element = null;
            // The null token must be consumed with nextNull, or the reader would stay on it and
            // the next read would fail.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else {
                element = delegate.read(in);
            }
            return element;
        }
    }
}
