/*
 * Tracks the green screen's first-use guides. A GuideView layer stacks a dimming mask, the AI cut
 * guide and the safe-frame guide, all hidden until a show call reveals them; tapping the mask
 * hides all three along with the intensity tooltip. The show methods record their KvStore flag and
 * bump shownCount. showPreviewGuide checks its flag first, so it returns without showing anything
 * once the guide has been seen.
 */
package com.dalveren.sz.mediasdk.live.guide

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipBuilder
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipController
import com.dalveren.sz.mediauicomponent.widget.tooltip.TooltipPosition

/**
 * The green screen's first-use guides: the mask with the AI cut guide, the manual cut's intensity
 * and recommended-colour tooltips, the preview and safe-frame guides. Each is shown once (its
 * [KvStore] flag).
 */
class GuideController(val guideView: GuideView?) {
    var recommendTooltip: TooltipController? = null
    var recommendAnchor: View? = null
    var recommendGuideEnabled: Boolean = false
    var previewTooltip: TooltipController? = null
    /**
     * Counts the guides shown through onGuideShown; only this class can raise it.
     */
    var shownCount: Int = 0
        private set

    /** The guide layer: its mask, the AI cut guide on it and the intensity tooltip's anchor. */
    class GuideView(context: Context) : FrameLayout(context) {
        class Binding(val guideMask: View, val aiCutGuide: View)

        /**
         * The mask colour is black with alpha 0x99 (153 of 255, about 60% opaque); toInt is needed
         * because the literal is too large for Int and is typed Long.
         */
        val binding = Binding(View(context).apply { setBackgroundColor(0x99000000.toInt()) },
            TextView(context).apply { setText(R.string.media_sdk_live_greenscreen_guide_ai_cut) })
        var intensityAnchor: View? = null
        var intensityTooltip: TooltipController? = null
        var safeFrameGuide: View = TextView(context).apply { setText(R.string.media_sdk_live_greenscreen_guide_safe_frame) }

        init {
            // The mask is added first, so the AI cut guide and the safe-frame guide draw above it.
            // INVISIBLE hides each view while keeping its layout.
            for (view in listOf(binding.guideMask, binding.aiCutGuide, safeFrameGuide)) {
                view.visibility = View.INVISIBLE
                addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            binding.guideMask.setOnClickListener { dismiss() }
        }

        /**
         * Hides the layer's own three views and the intensity tooltip; the recommend and preview
         * tooltips held by GuideController are left as they are.
         */
        fun dismiss() {
            binding.guideMask.visibility = View.INVISIBLE
            binding.aiCutGuide.visibility = View.INVISIBLE
            safeFrameGuide.visibility = View.INVISIBLE
            intensityTooltip?.dismiss()
        }
    }

    fun onGuideShown() {
        shownCount++
    }

    fun showSafeFrameGuide(ready: Boolean) {
        // Without a guide layer nothing is shown, flagged or counted.
        val view = guideView ?: return
        view.binding.guideMask.visibility = View.VISIBLE
        view.safeFrameGuide.visibility = View.VISIBLE
        KvStore.putBoolean("safe_frame", true)
        onGuideShown()
    }

    /** The preview button's guide, once. */
    fun showPreviewGuide(anchor: View) {
        // Once the flag is set, the call returns before counting.
        if (KvStore.getBoolean("preview", false)) return
        previewTooltip = TooltipBuilder(anchor, null)
            .setText(anchor.context.getString(R.string.media_sdk_live_greenscreen_guide_preview))
            .setPosition(TooltipPosition.ABOVE_TARGET)
            .build()
        previewTooltip?.show()
        // The flag is written after show, so any later call stops at the check above.
        KvStore.putBoolean("preview", true)
        onGuideShown()
    }
}
