package com.dalveren.feeds.mediapick

import android.content.Context
import me.lwn.library.globalcontext.a

/**
 * Where the feed's media picking runs: the app's context, for the uploads and covers that outlive
 * the page that asked for them.
 */
class MediaPickEnvironment private constructor() {
    val context: Context
        get() = a.a()!!

    companion object {
        @JvmStatic
        val instance = MediaPickEnvironment()
    }
}
