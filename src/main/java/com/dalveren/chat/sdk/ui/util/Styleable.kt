package com.dalveren.chat.sdk.ui.util

import com.dalveren.br.R

/** The chat views' styled attributes. */
object Styleable {
    @JvmField
    val RoundedFrameLayout: IntArray = R.styleable.RoundedFrameLayout
}
