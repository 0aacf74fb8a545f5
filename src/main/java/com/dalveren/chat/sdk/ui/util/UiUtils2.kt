package com.dalveren.chat.sdk.ui.util

import android.graphics.drawable.Drawable
import com.dalveren.szconfigurationcenter.ConfigCenter

/** The chat SDK's resource look-ups, through the app's configuration center. */
object UiUtils2 {
    @JvmStatic
    fun getColor(resId: Int): Int = ConfigCenter.getColor(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ConfigCenter.getDrawable(resId)
}
