package com.dalveren.luban.ccms

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.luban.common.utils.context.AppContext

/**
 * The key-value store behind the CCMS config caches: one flat entry per key, kept in the app's
 * SharedPreferences. Each decode gives the stored value, the default when the key is absent, and
 * null while Luban has no context yet; each encode writes one entry.
 */
object CacheHelper {
    private const val STORE_NAME = "luban_ccms_cache"

    private val store: SharedPreferences?
        get() = AppContext.context?.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    fun decodeInt(key: String, defaultValue: Int): Int? = store?.getInt(key, defaultValue)

    fun decodeLong(key: String, defaultValue: Long): Long? = store?.getLong(key, defaultValue)

    fun decodeBoolean(key: String, defaultValue: Boolean): Boolean? = store?.getBoolean(key, defaultValue)

    fun decodeFloat(key: String, defaultValue: Float): Float? = store?.getFloat(key, defaultValue)

    fun decodeDouble(key: String, defaultValue: Double): Double? =
        store?.let { java.lang.Double.longBitsToDouble(it.getLong(key, java.lang.Double.doubleToRawLongBits(defaultValue))) }

    fun decodeString(key: String, defaultValue: String?): String? = store?.getString(key, defaultValue)

    fun encode(key: String, value: Int) {
        store?.edit()?.putInt(key, value)?.apply()
    }

    fun encode(key: String, value: Long) {
        store?.edit()?.putLong(key, value)?.apply()
    }

    fun encode(key: String, value: Boolean) {
        store?.edit()?.putBoolean(key, value)?.apply()
    }

    fun encode(key: String, value: Float) {
        store?.edit()?.putFloat(key, value)?.apply()
    }

    fun encode(key: String, value: Double) {
        store?.edit()?.putLong(key, java.lang.Double.doubleToRawLongBits(value))?.apply()
    }

    fun encode(key: String, value: String?) {
        store?.edit()?.putString(key, value)?.apply()
    }
}
