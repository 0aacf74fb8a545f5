package com.dalveren.luban.common.utils.context

import android.content.Context

/**
 * The application context that Luban works with, set once when Luban is started with the application.
 */
object AppContext {
    @JvmStatic
    var context: Context? = null

    /** A debug build: missing services are init errors there. */
    @JvmStatic
    var isDebug: Boolean = false

    /** An internal (staff) build: ANR data is collected there as in debug builds. */
    @JvmStatic
    var isInternal: Boolean = false

    /** Luban was started with the application. */
    @JvmStatic
    val isInitialized: Boolean
        get() = context != null

    /** Whether the app runs against the test environment; unknown (null) until the app says so. */
    @JvmStatic
    var isTestEnv: Boolean? = null

    /** Whether the app runs against the live servers; unknown (null) until the app says so. */
    @JvmStatic
    var isLiveEnv: Boolean? = null

    /** Asked to refresh the environment flags before an address is chosen by them; the app sets none. */
    @JvmStatic
    var envCallback: EnvCallback? = null

    fun interface EnvCallback {
        fun refresh()
    }

    /** Whether the app is a release build; unknown (null) until the app says so. */
    @JvmStatic
    var isRelease: Boolean? = null
}
