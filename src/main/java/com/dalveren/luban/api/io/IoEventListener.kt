package com.dalveren.luban.api.io

/** Told of each IO event that the native IO monitor detects. */
fun interface IoEventListener {
    fun onEvent()
}
