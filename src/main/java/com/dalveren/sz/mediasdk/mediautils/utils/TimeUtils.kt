package com.dalveren.sz.mediasdk.mediautils.utils

import java.util.Locale

object TimeUtils {
    /** Whole seconds as minutes and seconds, e.g. 75 gives "01:15". */
    @JvmStatic
    fun formatTime(seconds: Int): String = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
}
