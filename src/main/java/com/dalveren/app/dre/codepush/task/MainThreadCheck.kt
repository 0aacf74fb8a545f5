package com.dalveren.app.dre.codepush.task

import android.os.Looper

/** Whether a thread is the main thread. */
object MainThreadCheck {
    @JvmStatic
    fun isMainThread(thread: Thread): Boolean = thread === Looper.getMainLooper().thread
}
