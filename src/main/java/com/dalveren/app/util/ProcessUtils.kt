/*
 * Tells which app process code runs in by its name: the name is read once, cached, then matched
 * against a suffix or the exact main name.
 */
package com.dalveren.app.util

import android.app.Application
import java.io.File

/**
 * The app's processes, told apart by the suffix of the process name; the main process is named
 * after the package.
 */
object ProcessUtils {
    /**
     * Exact name the main process must have; a name with any suffix is not main.
     */
    private const val MAIN_PROCESS = "com.dalveren.br"

    @JvmField
    val otherProcesses = listOf(":push", ":phoenix", ":widget", ":bank", ":safemode", ":react", ":standalone", ":minimal")

    @Volatile
    private var processName: String? = null

    /**
     * The cached name wins; otherwise Application.getProcessName is tried, then /proc/self/cmdline
     * with NUL bytes and spaces trimmed from both ends. Threads racing on first use may each read
     * it.
     */
    @JvmStatic
    fun currentProcessName(): String =
        processName ?: (Application.getProcessName()
            ?: File("/proc/self/cmdline").readText().trim('\u0000', ' ')).also { processName = it }

    /**
     * Suffix match, e.g. "com.dalveren.br:push" ends with ":push"; an empty suffix matches every
     * name.
     */
    @JvmStatic
    fun isProcess(suffix: String): Boolean = currentProcessName().endsWith(suffix)

    @JvmStatic
    fun isMainProcess(): Boolean = currentProcessName() == MAIN_PROCESS

    @JvmStatic
    fun isStandaloneProcess(): Boolean = isProcess(":standalone")

    @JvmStatic
    fun isMinimalProcess(): Boolean = isProcess(":minimal")

    @JvmStatic
    fun isBankProcess(): Boolean = isProcess(":bank")

    @JvmStatic
    fun isWidgetProcess(): Boolean = isProcess(":widget")

    @JvmStatic
    fun isSafeModeProcess(): Boolean = isProcess(":safemode")

    @JvmStatic
    fun isReactProcess(): Boolean = isProcess(":react")
}
