package com.dalveren.luban.common.utils.thread

import android.os.Looper

object ThreadUtils {
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    /** Runs the runnable on Luban's thread pool. */
    @JvmStatic
    fun execute(runnable: Runnable) = ThreadPoolManager.post { runnable.run() }
}
