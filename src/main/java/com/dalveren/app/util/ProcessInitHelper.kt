package com.dalveren.app.util

import android.app.Application
import com.tencent.mmkv.MMKV

/**
 * Setup shared by the app's processes.
 */
object ProcessInitHelper {
    /** Makes the files and cache directories. */
    @JvmStatic
    fun initStorage(app: Application) {
        app.filesDir
        app.cacheDir
    }

    /**
     * Initialises MMKV when no process step did yet; without its native library MMKV stays off and
     * preferences stay with the platform.
     */
    @JvmStatic
    fun initCommon(app: Application) {
        if (MMKV.getRootDir() == null) {
            runCatching { MMKV.initialize(app) }
        }
    }
}
