package com.dalveren.navigator.routing

import android.content.Context
import android.content.Intent
import com.google.gson.JsonObject

/**
 * A native page of the app under its path (such as "n/PLUGIN_CHAT_SETTING_PAGE"): the screen that
 * opens it, named by class, is handed the navigation data as the string extra "data".
 */
abstract class ApprlRoute(val path: String, private val screen: String) {
    fun createIntent(context: Context, data: JsonObject?): Intent {
        val intent = Intent().setClassName(context, screen)
        if (data != null) {
            intent.putExtra("data", data.toString())
        }
        return intent
    }
}
