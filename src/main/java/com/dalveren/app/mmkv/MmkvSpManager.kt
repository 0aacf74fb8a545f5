package com.dalveren.app.mmkv

import android.content.SharedPreferences
import com.tencent.mmkv.MMKV
import com.dalveren.app.application.ShopeeApplication

/**
 * Serves the app's preferences from MMKV once MMKV is initialised in the process (multi-process
 * stores for the main process's files), and from the platform before that.
 */
object MmkvSpManager {
    @JvmStatic
    fun getSharedPreferences(app: ShopeeApplication, name: String?, mode: Int): SharedPreferences? {
        if (name != null && MMKV.getRootDir() != null) {
            return MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE)
        }
        return app.getSystemPreferences(name, mode)
    }
}
