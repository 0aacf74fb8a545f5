package com.dalveren.navigator

import com.google.gson.Gson

/** A response read from its JSON; null JSON reads as null. */
open class BaseResponse2 {
    companion object {
        @JvmStatic
        fun <T> fromJson(json: String?, type: Class<T>): T = Gson().fromJson(json, type)
    }
}
