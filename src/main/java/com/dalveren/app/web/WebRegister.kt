package com.dalveren.app.web

import com.google.gson.Gson

object WebRegister {
    @JvmField
    val GSON = Gson()
}
