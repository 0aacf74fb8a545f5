/*
 * Captures List<UrlResult> as a Gson type token so the element type survives erasure when lists
 * are deserialized.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class UrlResultListToken extends TypeToken<List<UrlResult>> {
    public UrlResultListToken() {}
}
