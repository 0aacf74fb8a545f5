/*
 * Stores the debug log toggles and the file cap in a private SharedPreferences file. ensureSp has
 * to open the store first. Until then every getter returns its default (false, or
 * DRELogger.MAX_LOG_FILE_COUNT for the cap) and every setter does nothing.
 */
package com.dalveren.leego.dre.base.log

import android.content.Context
import android.content.SharedPreferences

object DebugLogUtils {

    private const val SP_NAME = "debug_log_utils"

    private const val KEY_ANDROID_LOG_ENABLE = "android_log_enable"

    private const val KEY_DISK_LOG_ENABLE = "disk_log_enable"

    private const val KEY_WRITE_IMPRESSION_LOG = "write_impression_log"

    private const val KEY_WRITE_CALLBACK_LOG = "write_callback_log"

    private const val KEY_MAX_LOG_FILE_COUNT = "max_log_file_count"

    @Volatile
    private var sp: SharedPreferences? = null

    /**
     * Opens the store once and caches it. A null context or a thrown error leaves it null, so a
     * later call can try again.
     */
    fun ensureSp(context: Context?): SharedPreferences? {
        if (sp == null) {
            try {
                sp = context?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
            } catch (t: Throwable) {
            }
        }
        return sp
    }

    fun getLogEnable(): Boolean {
        return sp?.getBoolean(KEY_ANDROID_LOG_ENABLE, false) ?: false
    }

    fun setLogEnable(enable: Boolean) {
        // commit writes synchronously before returning, on whichever thread calls it; the other
        // setters work the same way.
        sp?.edit()?.putBoolean(KEY_ANDROID_LOG_ENABLE, enable)?.commit()
    }

    fun getDiskLogEnable(): Boolean {
        return sp?.getBoolean(KEY_DISK_LOG_ENABLE, false) ?: false
    }

    fun setDiskLogEnable(enable: Boolean) {
        sp?.edit()?.putBoolean(KEY_DISK_LOG_ENABLE, enable)?.commit()
    }

    fun getWriteImpression(): Boolean {
        return sp?.getBoolean(KEY_WRITE_IMPRESSION_LOG, false) ?: false
    }

    fun setWriteImpression(enable: Boolean) {
        sp?.edit()?.putBoolean(KEY_WRITE_IMPRESSION_LOG, enable)?.commit()
    }

    fun getWriteCallBack(): Boolean {
        return sp?.getBoolean(KEY_WRITE_CALLBACK_LOG, false) ?: false
    }

    fun setWriteCallBack(enable: Boolean) {
        sp?.edit()?.putBoolean(KEY_WRITE_CALLBACK_LOG, enable)?.commit()
    }

    /**
     * Falls back to DRELogger's default both when the key is absent and when the store is not
     * open.
     */
    fun getMaxFileCount(): Int {
        return sp?.getInt(KEY_MAX_LOG_FILE_COUNT, DRELogger.MAX_LOG_FILE_COUNT)
            ?: DRELogger.MAX_LOG_FILE_COUNT
    }

    fun setMaxFileCount(countLimit: Int) {
        sp?.edit()?.putInt(KEY_MAX_LOG_FILE_COUNT, countLimit)?.commit()
    }
}
