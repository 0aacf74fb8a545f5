package com.dalveren.app.react.preload

import com.dalveren.threadpool.ThreadTask

/**
 * Loads the React Native classes off the main thread so the first RN page starts sooner.
 */
object ReactPreloadTask : ThreadTask<Any>() {
    override fun onDoTask(): Any? {
        runCatching { Class.forName("com.facebook.react.ReactInstanceManager") }
        return null
    }
}
