package com.dalveren.sz.bizcommon.utils

/** String checks of the short-video pages. */
object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
