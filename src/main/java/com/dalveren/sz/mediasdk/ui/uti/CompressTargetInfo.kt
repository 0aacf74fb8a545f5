/*
 * Immutable value holding compression size limits, a source tag, a transparency flag and an
 * optional store suffix.
 */
package com.dalveren.sz.mediasdk.ui.uti

import androidx.annotation.Keep

@Keep
data class CompressTargetInfo(
    val maxWidth: Int, val maxHeight: Int, val maxLengthLimit: Int,
    val fromSource: String, val isTransparent: Boolean, val storeSuffix: String = ""
)
