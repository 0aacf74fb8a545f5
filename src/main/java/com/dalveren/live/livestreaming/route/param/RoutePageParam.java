package com.dalveren.live.livestreaming.route.param;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

/** A live page to open by route: its path and its params. */
@Keep
public class RoutePageParam {
    public String path = "";
    public JsonObject params = new JsonObject();
}
