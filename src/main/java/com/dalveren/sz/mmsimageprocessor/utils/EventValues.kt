package com.dalveren.sz.mmsimageprocessor.utils

/** An image value for the tracking event: -1 (not known) is left out. */
fun Int.toEventInt(): Int? = takeIf { it >= 0 }

fun Long.toEventLong(): Long? = takeIf { it >= 0 }
