package com.dalveren.android.pluginchat.util

import com.dalveren.szconfigurationcenter.ConfigCenter

/** The chat plug-in's resource look-ups, through the app's configuration center. */
object ResourceUtils {
    @JvmStatic
    fun getString(resId: Int): String = ConfigCenter.getString(resId)
}
