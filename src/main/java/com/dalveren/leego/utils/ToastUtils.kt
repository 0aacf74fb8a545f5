package com.dalveren.leego.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.js.core.util.DebugUtil

/**
 * Short notes of the engine for testers and developers, shown as toasts on the main thread: never
 * in a public build, and some only while debugging.
 */
object ToastUtils {

    @JvmStatic
    fun showIfNotPublic(message: String?) {
        if (!DebugUtil.isForPublic()) {
            show(message)
        }
    }

    @JvmStatic
    fun showIfDebug(message: String?) {
        if (DebugUtil.isDebuggable()) {
            show(message)
        }
    }

    @JvmStatic
    fun show(message: String?) {
        val context = DynamicRenderingEngineSDK.appContext ?: return
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
