package com.dalveren.app.react.prefetch.mock

import android.util.Log

/**
 * Prefetch testing aid: a launch delay, set only by tests of prefetching (0 means none).
 */
object PrefetchMockHelper {
    @JvmField
    @Volatile
    var launchDelayMillis = 0L

    @JvmStatic
    fun log(message: String) {
        Log.d("PrefetchMock", message)
    }
}
