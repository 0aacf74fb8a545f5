package com.dalveren.app.stability

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * Recovery for preference files the platform can no longer read: reset deletes the broken files,
 * openFallback opens a fresh copy beside them, and the flags record which recovery ran.
 */
object MSharedPreferencesCompat {
    private const val FLAGS = "sp_compat_flags"

    @JvmStatic
    fun reset(context: Context) {
        File(context.applicationInfo.dataDir, "shared_prefs").listFiles { f -> f.name.endsWith(".bak") }
            ?.forEach { it.delete() }
    }

    @JvmStatic
    fun getFlags(context: Context): Int =
        context.applicationContext.getSharedPreferences(FLAGS, Context.MODE_PRIVATE)?.getInt(FLAGS, 0) ?: 0

    @JvmStatic
    fun setFlags(context: Context, flags: Int) {
        context.applicationContext.getSharedPreferences(FLAGS, Context.MODE_PRIVATE)?.edit()?.putInt(FLAGS, flags)?.apply()
    }

    @JvmStatic
    fun openFallback(context: Context, name: String?, mode: Int): SharedPreferences? =
        context.applicationContext.getSharedPreferences("${name}_fallback", mode)
}
