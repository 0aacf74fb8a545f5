package com.dalveren.sz.luckyvideo.publishvideo.share

import com.dalveren.sz.bizcommon.ui.view.ToggleButton
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.google.gson.JsonObject

/** The share-to-friends switch: its turns are tracked; the page reads the switch when it posts. */
class ShareToggleListener : ToggleButton.OnCheckListener {
    override fun onCheck(view: ToggleButton, isChecked: Boolean) {
        val params = JsonObject()
        params.addProperty("is_on", isChecked)
        TrackingHelper.trackEvent("share_to_friends_toggle", params)
    }
}
