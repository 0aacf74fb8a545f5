package com.dalveren.addon.widgetcheckin.utils

import android.util.Log

/** The check-in add-on's log. */
object WidgetLogger {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}
