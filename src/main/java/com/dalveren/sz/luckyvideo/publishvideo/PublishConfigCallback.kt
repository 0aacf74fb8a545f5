package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.sz.szhttp.HttpCallback
import com.google.gson.JsonObject

/** Keeps the server's publish config on the page's state. */
class PublishConfigCallback(private val state: PublishState) : HttpCallback<JsonObject> {
    override fun validate() {}

    override fun onSuccess(result: JsonObject?) {
        state.publishConfig = result
    }
}
