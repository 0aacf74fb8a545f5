package com.dalveren.shopeetracker.mmp

import org.json.JSONObject

/**
 * The app's side of the deferred deep link: where the tracker asks for it, and what takes the answer
 * (null when the request failed).
 */
interface DDLInterface {
    fun getUrl(): String

    fun handleData(data: JSONObject?)
}
