package com.dalveren.sz.luckyvideo.publishvideo

import com.dalveren.sz.bizcommon.ui.view.ToggleButton
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.google.gson.JsonObject

/** The save-to-device switch: its turns are tracked; the page reads the switch when it posts. */
class SaveDeviceCheckListener(private val activity: PublishVideoActivity) : ToggleButton.OnCheckListener {
    override fun onCheck(view: ToggleButton, isChecked: Boolean) {
        val params = JsonObject()
        params.addProperty("creation_id", activity.jobId)
        params.addProperty("is_on", isChecked)
        TrackingHelper.trackEvent("save_to_device_toggle", params)
    }
}
