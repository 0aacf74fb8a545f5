/*
 * Logs tracker messages at info level under "Tracker", each prefixed by its tag.
 */
package com.dalveren.app.util.tracker

import android.util.Log

class TrackerLogger {
    fun log(tag: String, message: String) {
        Log.i("Tracker", "$tag: $message")
    }
}
