package com.dalveren.sz.mediasdk.databinding

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.sz.mediasdk.ui.view.voiceover.VoicePointView
import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView
import com.dalveren.sz.mediasdk.voiceover.view.TrackableImageView

/** The binding of layout media_sdk_voice_over_tool_panel (written by hand). */
class MediaSdkVoiceOverToolPanelBinding(
    val root: ConstraintLayout,
    val keepVideoBtn: AppCompatCheckBox,
    val recordBtn: TrackableImageView,
    val recordTipTv: AppCompatTextView,
    val recordWaveView: VoicePointView,
    val undoIv: AppCompatImageView,
    val voiceoverFrameView: SSZVoiceoverMediaFrameView
)
