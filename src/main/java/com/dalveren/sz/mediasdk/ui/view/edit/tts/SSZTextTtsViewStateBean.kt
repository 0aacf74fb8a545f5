/*
 * Immutable display state for one text-to-speech item view.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.tts

import androidx.annotation.Keep

@Keep
data class SSZTextTtsViewStateBean(
    val text: String? = "",
    val visibiliy: Boolean,
    val viewType: Int,
    val tts: Int? = 0
)
