package com.dalveren.sz.chatbot.entity

import com.google.gson.JsonObject

/** The bubble's answer to a page that handed it chat data: error 0 with the session, or an error. */
class SendDataResponseEntity {
    var error: Int = 0
    var errorMessage: String? = null
    var data: JsonObject? = null
}
