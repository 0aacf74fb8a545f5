package com.dalveren.szconfigurationcenter

import androidx.core.content.ContextCompat
import me.lwn.library.globalcontext.a

/**
 * The configuration center's texts and colours, taken from the app's resources.
 */
object ConfigCenter {
    @JvmStatic
    fun getString(resId: Int): String = a.a()!!.getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(a.a()!!, resId)
}
