/*
 * Adds a one-time guide bubble to the tip container when asked, then records under the current
 * user's key that the guide was shown.
 */
package com.dalveren.sz.mediasdk.template.oneclip

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalveren.br.R
import com.dalveren.sdk.ShopeeSdk
import com.dalveren.sz.mediasdk.kv.KvStore
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger

/**
 * The one-clip button's first-time guide: a bubble in the page's tip container, shown once per user
 * (`is_template_one_clip_button_guide_shown_<user>`); a tap closes it.
 */
class TemplateOneClipButtonGuideHelper {
    /**
     * Set by the owning page; show() does nothing while it is null.
     */
    @JvmField
    var tipContainer: FrameLayout? = null

    fun show(anchor: View) {
        val container = tipContainer ?: return
        val bubble = TextView(container.context)
        bubble.setText(R.string.media_sdk_oneclip_template_guide)
        bubble.setTextColor(Color.WHITE)
        bubble.setBackgroundColor(0xCC000000.toInt())
        bubble.setOnClickListener { container.removeView(bubble) }
        // -2 is wrap content for both sides, so the bubble sizes to its text at the container's
        // bottom end.
        container.addView(bubble, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
        try {
            // The flag is written as soon as the bubble is added, not when it is tapped; if the
            // user can't be read, the error is only logged and the bubble stays.
            val userId = ShopeeSdk.instance.userInfoModule.getUserInfo().userId
            KvStore.putBoolean("is_template_one_clip_button_guide_shown_$userId", true)
        } catch (e: Throwable) {
            MediaLogger.error("SSZTemplateOneClipButtonGuideHelper", "markGuideShown: fail to get user", e)
        }
    }
}
