package com.dalveren.app.util

import android.app.Application
import com.dalveren.app.manager.ToastManager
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
     * preferences stay with the platform. The toasts get the application context here.
     */
    @JvmStatic
    fun initCommon(app: Application) {
        ToastManager.init(app)
        if (MMKV.getRootDir() == null) {
            runCatching { MMKV.initialize(app) }
        }
    }
}
