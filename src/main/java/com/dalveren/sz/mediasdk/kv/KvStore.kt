/*
 * Wraps the application's "media_sdk_kv" shared preferences with typed getters and setters, and
 * stores objects as JSON through Gson. Each call looks the preferences up again. Writes use apply,
 * which updates memory at once and writes to disk in the background.
 */
package com.dalveren.sz.mediasdk.kv

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import me.lwn.library.globalcontext.a

/**
 * The media SDK's small key-value store, kept in the shared preferences "media_sdk_kv" of the
 * application.
 */
object KvStore {
    /**
     * instance and storage both return this same object.
     */
    @JvmStatic
    val instance: KvStore
        get() = this

    val storage: KvStore
        get() = this

    private fun prefs(): SharedPreferences {
        val context: Context = a.a() ?: AppContextHolder.appContext
        return context.getSharedPreferences("media_sdk_kv", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = prefs().getString(key, null)

    fun getString(key: String, default: String?): String? = prefs().getString(key, default)

    fun putString(key: String, value: String?) {
        prefs().edit().putString(key, value).apply()
    }

    fun getBoolean(key: String, default: Boolean): Boolean = prefs().getBoolean(key, default)

    /**
     * An absent key reads as false.
     */
    fun getBoolean(key: String): Boolean = getBoolean(key, false)

    fun getInt(key: String, default: Int): Int = prefs().getInt(key, default)

    fun putInt(key: String, value: Int) {
        prefs().edit().putInt(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).apply()
    }

    fun contains(key: String): Boolean = prefs().contains(key)

    /** An object kept as JSON; [default] when the key is absent or unreadable. */
    fun <T> getObject(key: String, type: Class<T>, default: T?): T? =
        getString(key)?.let { runCatching { Gson().fromJson(it, type) }.getOrNull() } ?: default

    /**
     * A null value is stored as the JSON "null", which getObject reads back as null and so answers
     * its default.
     */
    fun putObject(key: String, value: Any?) {
        putString(key, Gson().toJson(value))
    }
}
