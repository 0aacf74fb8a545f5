package com.dalveren.live.livewrapper.utils

/** Values that may be missing, with 0 or false in their place. */
object SafeValueUtils {
    @JvmStatic
    fun getInt(value: Int?): Int = value ?: 0

    @JvmStatic
    fun getLong(value: Long?): Long = value ?: 0L

    @JvmStatic
    fun getBoolean(value: Boolean?): Boolean = value ?: false
}
