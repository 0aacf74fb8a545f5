package com.dalveren.sz.luckyvideo.common.utils

import java.util.concurrent.FutureTask

/** The push's feed key waiting for the next foreground, and the fetch it started. */
object PushFetchHolder {
    @JvmStatic
    @Volatile
    var pendingKey: String? = null

    @JvmStatic
    @Volatile
    var fetchTask: FutureTask<*>? = null
}
