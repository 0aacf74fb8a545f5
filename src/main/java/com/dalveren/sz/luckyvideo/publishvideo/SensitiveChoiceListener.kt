package com.dalveren.sz.luckyvideo.publishvideo

import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive.SensitiveTipView

/** The sensitive-content tip: closing or cancelling it goes back to editing; confirming posts as it is. */
class SensitiveChoiceListener(private val activity: PublishVideoActivity) : SensitiveTipView.ChoiceListener {
    override fun onClose() = hideTip()

    override fun onCancel() = hideTip()

    override fun onConfirm() {
        hideTip()
        PreCheckStatusObserver.publish(activity)
    }

    private fun hideTip() {
        activity.findViewById<SensitiveTipView>(R.id.rl_sensitive_view).visibility = View.GONE
    }
}
