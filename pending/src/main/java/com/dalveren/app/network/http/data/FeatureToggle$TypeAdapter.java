/*
 * A Gson TypeAdapter that maps a FeatureToggle to and from a JSON object with the keys "toggle"
 * and "name". Reading fills a fresh FeatureToggle, so keys missing from the input keep its
 * defaults of false and an empty string. Any other key goes to the same reader call used for a
 * non-object value. Writing emits both keys, toggle first.
 */
package com.dalveren.app.network.http.data;

import com.google.gson.TypeAdapter;
import com.google.gson.i;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class FeatureToggle$TypeAdapter extends TypeAdapter<FeatureToggle> {

  public static final TypeToken<FeatureToggle> TYPE_TOKEN = TypeToken.get(FeatureToggle.class);

  private final i mGson;

  public FeatureToggle$TypeAdapter(i gson) {
    mGson = gson;
  }

  @Override
  public FeatureToggle read(JsonReader in) throws IOException {
    JsonToken peek = in.v0();
    // A JSON null becomes a null FeatureToggle, not an instance holding defaults.
    if (JsonToken.NULL == peek) {
      in.k0();
      return null;
    }
    if (JsonToken.BEGIN_OBJECT != peek) {
      in.O0();
      return null;
    }
    in.d();
    FeatureToggle instance = new FeatureToggle();
    while (in.P()) {
      String _name = in.h0();

      switch (_name) {
        case "toggle":
          // The current value is passed along with the reader. It is false unless this key already
          // appeared earlier in the same object.
          instance.toggle = com.vimeo.stag.a.q.a(in, instance.toggle);
          break;

        case "name":
          instance.name = (String) TypeAdapters.t.read(in);
          break;

        default:
          in.O0();
          break;

      }
    }
    in.F();
    return instance;
  }

  @Override
  public void write(JsonWriter out, FeatureToggle value) throws IOException {
    if (null == value) {
      out.P();
      return;
    }
    FeatureToggle obj = value;
    out.r();
    out.I("toggle");
    out.k0(obj.toggle);
    out.I("name");
    // A null name is written through the same writer call that handles a null FeatureToggle.
    if (null != obj.name) {
      TypeAdapters.t.write(out, obj.name);
    } else {
      out.P();
    }
    out.F();
  }
}
