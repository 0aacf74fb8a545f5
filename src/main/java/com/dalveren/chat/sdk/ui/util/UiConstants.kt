package com.dalveren.chat.sdk.ui.util

import android.content.res.Resources
import com.dalveren.br.R

/** The chat SDK's fixed sizes, in pixels at the device's density, and its default avatar. */
object UiConstants {
    private fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmField
    val DOT_SIZE = dp(6)

    @JvmField
    val DOT_MARGIN = dp(3)

    @JvmField
    val itemSpacing = dp(8)

    /** The input field's padding above and below, and at its end. */
    @JvmField
    val verticalPadding = dp(8)

    @JvmField
    val endPadding = dp(12)

    /** The home wallet bar's sizes: its padding above and below, icons, their spacing, items' spacing, gaps. */
    @JvmField
    val VERTICAL_PADDING = dp(8)

    @JvmField
    val ICON_SIZE = dp(32)

    @JvmField
    val ICON_SPACING = dp(12)

    @JvmField
    val ITEM_SPACING = dp(8)

    @JvmField
    val GAP_SIZE = dp(4)

    /** The rounded corner of a small tag (the home's discount tag). */
    @JvmField
    val cornerRadius = dp(2).toFloat()

    /** The avatar shown while a user's avatar loads or when it has none. */
    @JvmField
    val DEFAULT_AVATAR = R.drawable.chat_sdk_default_avatar
}
