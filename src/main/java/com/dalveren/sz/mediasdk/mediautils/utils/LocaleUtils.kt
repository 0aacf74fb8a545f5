package com.dalveren.sz.mediasdk.mediautils.utils

import java.util.Locale

/**
 * The media pages' checks on the device's language.
 */
object LocaleUtils {
    /** Whether the device's language is Burmese ("my"), whose text the pages set in other faces. */
    @JvmStatic
    fun isBurmeseLocale(): Boolean = "my" == Locale.getDefault().language
}
