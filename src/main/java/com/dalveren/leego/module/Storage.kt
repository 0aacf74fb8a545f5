package com.dalveren.leego.module

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.leego.DynamicRenderingEngineSDK

/**
 * Values kept by group across launches: a group is a preferences file of the engine's app.
 */
object Storage {
    private fun group(name: String): SharedPreferences? =
        DynamicRenderingEngineSDK.appContext?.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** The value kept under key in the group; null when none is. */
    @JvmStatic
    fun get(group: String, key: String): Any? = group(group)?.all?.get(key)

    /** Keeps value under key in the group; null removes it. */
    @JvmStatic
    fun set(group: String, key: String, value: String?) {
        val editor = group(group)?.edit() ?: return
        if (value == null) editor.remove(key) else editor.putString(key, value)
        editor.apply()
    }
}
