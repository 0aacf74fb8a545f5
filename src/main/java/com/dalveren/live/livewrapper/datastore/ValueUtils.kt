package com.dalveren.live.livewrapper.datastore

/** Value comparisons that take nulls. */
object ValueUtils {
    @JvmStatic
    fun isSame(a: Any?, b: Any?): Boolean = a == b
}
