package com.dalveren.plugins.chatinterface

import com.google.gson.JsonElement

/** A chat plugin page's reply: code 0 when it succeeded, with its data. */
class ChatPluginResult(val code: Int?, val data: JsonElement?)
