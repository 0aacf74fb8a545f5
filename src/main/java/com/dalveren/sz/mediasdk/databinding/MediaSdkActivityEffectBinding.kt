/*
 * Holds the effect page's views as fields around a LinearLayout root. There is no inflate here, so
 * the code that builds it must find each view itself and pass it to the constructor.
 */
package com.dalveren.sz.mediasdk.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.dalveren.sz.mediasdk.effects.SSZEffectSelectView
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView

/** View binding of the effect page's layout (by hand, as the generator makes it). */
class MediaSdkActivityEffectBinding(
    private val rootView: LinearLayout,
    @JvmField val effectFrameGesture: View,
    @JvmField val effectFrameView: SSZVoiceoverMediaFrameView,
    @JvmField val effectTopView: MediaTrimTopView,
    @JvmField val llUndo: LinearLayout,
    @JvmField val tvRemindTip: TextView,
    @JvmField val tvUndo: TextView,
    @JvmField val videoContainer: FrameLayout,
    @JvmField val viewEffectSelect: SSZEffectSelectView
) : ViewBinding {
    /**
     * Narrows ViewBinding's View return type to LinearLayout, so Kotlin callers get the concrete
     * type without a cast.
     */
    override fun getRoot(): LinearLayout = rootView
}
