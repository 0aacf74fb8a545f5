package com.dalveren.sz.mediasdk.mediautils.utils

import java.util.Locale

/**
 * The device language as the media pages need it.
 */
object LocaleUtils {
    /** Whether the device is set to Burmese, whose text the pages set bold. */
    @JvmStatic
    fun isBurmeseLocale(): Boolean = Locale.getDefault().language == "my"
}
