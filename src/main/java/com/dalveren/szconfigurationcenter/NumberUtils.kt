package com.dalveren.szconfigurationcenter

/** Numbers that may be missing. */
object NumberUtils {
    /** [value], or 0 when it is missing. */
    @JvmStatic
    fun toLong(value: Long?): Long = value ?: 0L
}
