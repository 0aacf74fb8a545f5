package com.dalveren.luban.module.javacrash.business

import android.os.Looper
import com.dalveren.luban.api.javacrash.JavaCrashModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.spear.SpearLocator

/**
 * Keeps the process alive through crashes on background threads that match one of its rules (the
 * remote config's crash infos, by message): such a crash is reported as protected instead of being
 * passed on. Crashes on the main thread, and any that no rule lists, go on as before.
 */
internal object CrashProtector : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    val rules = java.util.concurrent.CopyOnWriteArrayList<CcmsApmConfig.CrashProtectConfig.CrashInfo>()

    fun register() {
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun isProtected(t: Thread, e: Throwable): Boolean {
        if (t === Looper.getMainLooper().thread) return false
        val message = e.message ?: return false
        return rules.any { it.message.isNotEmpty() && message.contains(it.message) }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (isProtected(t, e)) {
            SpearLocator.find(JavaCrashModuleApi::class.java)?.reportProtectedException(e)
            return
        }
        previous?.uncaughtException(t, e)
    }
}
