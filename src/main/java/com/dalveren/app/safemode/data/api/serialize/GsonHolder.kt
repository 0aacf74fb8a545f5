package com.dalveren.app.safemode.data.api.serialize

import com.google.gson.Gson

/**
 * The one Gson the app's stored JSON is read and written with.
 */
object GsonHolder {
    @JvmField
    val gson = Gson()
}
