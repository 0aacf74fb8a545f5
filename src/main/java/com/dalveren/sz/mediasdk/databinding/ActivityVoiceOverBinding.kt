package com.dalveren.sz.mediasdk.databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.voiceover.view.SSZVoiceOverToolPanel

/** The binding of layout media_sdk_activity_voice_over_new (written by hand). */
class ActivityVoiceOverBinding(
    val root: LinearLayout,
    val toolPanelView: SSZVoiceOverToolPanel,
    val trimTopView: MediaTrimTopView,
    val videoContainer: FrameLayout
)
