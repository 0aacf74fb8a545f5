/*
 * Writes each log line straight to logcat.
 */
package com.dalveren.leego.dre.base.log

import android.util.Log

/**
 * Writes each line to logcat.
 */
class LogcatLogStrategy : LogStrategy {

    override fun log(priority: Int, tag: String?, message: String) {
        // A null tag falls back to "DRE_Log".
        Log.println(priority, tag ?: "DRE_Log", message)
    }
}
