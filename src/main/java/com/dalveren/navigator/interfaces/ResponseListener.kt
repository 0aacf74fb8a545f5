package com.dalveren.navigator.interfaces

import com.google.gson.JsonObject

/** Hears the answer to a request a page made, under the request's code. */
interface ResponseListener<T> {
    fun onResult(requestCode: Int, msg: String?, data: JsonObject?)
}
