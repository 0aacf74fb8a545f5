package com.dalveren.sz.luckyvideo.importer

import com.dalveren.sdk.Sdk
import com.google.gson.JsonParser

/** Hands an app event to those subscribed on the app's SDK (the pages' JS among them). */
class EventSender {
    fun send(event: String, json: String) {
        Sdk.getInstance().publish(event, JsonParser.parseString(json).asJsonObject)
    }
}
