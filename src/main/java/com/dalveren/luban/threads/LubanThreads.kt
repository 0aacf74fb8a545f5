package com.dalveren.luban.threads

import com.dalveren.luban.base.logger.LLog

/** Luban's own errors on its threads: logged, never thrown into the app. */
object LubanThreads {
    private const val TAG = "LubanThreads"

    @JvmStatic
    fun report(t: Throwable) {
        LLog.e(TAG, "luban error", t)
    }
}
