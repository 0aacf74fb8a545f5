/*
 * Kills the process this code runs in, by its own process id.
 */
package com.dalveren.app.safemode.util

import android.os.Process

object ProcessManager {
    @JvmStatic
    fun killProcess() {
        Process.killProcess(Process.myPid())
    }
}
