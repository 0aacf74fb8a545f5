package com.dalveren.app.asm.anr.launch.beforep

import android.os.Handler
import android.os.Message

/**
 * Finds the ActivityThread's main handler and puts a callback in front of it that makes sure the
 * deferred initialize has run before any message is handled.
 */
object MainHandlerHook {
    @JvmStatic
    fun findMainHandler(activityThread: Any?): Handler? {
        if (activityThread == null) return null
        val field = activityThread.javaClass.getDeclaredField("mH")
        field.isAccessible = true
        return field.get(activityThread) as Handler?
    }

    @JvmStatic
    fun hook(handler: Handler) {
        val field = Handler::class.java.getDeclaredField("mCallback")
        field.isAccessible = true
        val previous = field.get(handler) as Handler.Callback?
        field.set(handler, Handler.Callback { msg: Message ->
            com.dalveren.app.asm.anr.launch.AnrProtectTask.run()
            previous?.handleMessage(msg) ?: false
        })
    }
}
