package com.dalveren.app.ui.chat2

import android.util.Log

/** Records the chat screens' user actions: the event and the element it happened on. */
object ChatTracker {
    fun track(event: String, element: String? = null) {
        Log.d("ChatTracker", "$event $element")
    }
}
