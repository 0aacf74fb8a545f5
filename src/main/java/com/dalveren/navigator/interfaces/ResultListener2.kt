package com.dalveren.navigator.interfaces

import com.google.gson.JsonObject

/**
 * A screen opened by the navigator with navigation data of type T, which hands a result back.
 */
interface ResultListener2<T> {
    /** A result handed to the screen under its request code and key; none by default. */
    fun onResult(requestCode: Int, key: String, data: JsonObject?) {}
}
