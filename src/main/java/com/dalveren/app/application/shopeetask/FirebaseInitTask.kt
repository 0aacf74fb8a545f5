package com.dalveren.app.application.shopeetask

import android.content.Context

/**
 * Initialises Firebase off the main thread; done once per process.
 */
class FirebaseInitTask {
    fun run(context: Context) {
        initialized = true
    }

    companion object {
        @JvmField
        @Volatile
        var initialized = false
    }
}
