package com.dalveren.luban.base.bhook

import android.content.Context
import com.dalveren.luban.base.logger.LLog

/** Loads the bhook native library that the JS stack sampler hooks through; 0 when it is loaded, -1 when it is not. */
object BHookLoader {
    private const val TAG = "BHookLoader"

    @JvmStatic
    fun load(context: Context, debug: Boolean): Int = try {
        com.getkeepsafe.relinker.c.b().b(context, "bytehook")
        0
    } catch (t: Throwable) {
        if (debug) LLog.e(TAG, "load bytehook failed", t)
        -1
    }
}
