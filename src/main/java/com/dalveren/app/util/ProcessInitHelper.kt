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
     * Initialises MMKV when no process step did yet, so that the app's preferences are served from
     * it from here on. The toasts get the application context here.
     */
    @JvmStatic
    fun initCommon(app: Application) {
        ToastManager.init(app)
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(app)
        }
    }
}
