package com.dalveren.friends.base.sp

import android.content.Context
import com.dalveren.friends.base.env.env
import com.dalveren.friends.bizcommon.ContextHolder
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the friends module's shared preferences under key, reading default while
 * nothing is stored. Boolean, Int, Long, Float and String values. A user-related value is kept
 * apart for each logged-in user (its key starts with the user's id).
 */
class Preference<T>(
    private val key: String,
    private val default: T,
    private val isUserRelated: Boolean = false
) : ReadWriteProperty<Any?, T> {

    private val storedKey
        get() = if (isUserRelated) "${env.userId}_$key" else key

    private val prefs
        get() = ContextHolder.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val sp = prefs
        return when (default) {
            is Boolean -> sp.getBoolean(storedKey, default)
            is Int -> sp.getInt(storedKey, default)
            is Long -> sp.getLong(storedKey, default)
            is Float -> sp.getFloat(storedKey, default)
            is String -> sp.getString(storedKey, default)
            else -> throw IllegalArgumentException("unsupported preference type: $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(storedKey, value)
            is Int -> editor.putInt(storedKey, value)
            is Long -> editor.putLong(storedKey, value)
            is Float -> editor.putFloat(storedKey, value)
            is String -> editor.putString(storedKey, value)
            else -> throw IllegalArgumentException("unsupported preference type: $key")
        }
        editor.apply()
    }

    companion object {
        private const val PREFS_NAME = "friends_preference"
    }
}
