/*
 * Debounces the name check: each real edit stores the name, resets the name icons, the border and
 * the confirm button, and reschedules a single delayed check message.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.szwidget.roboto.RobotoEditText

/** State 0, the name typed: keeps it and checks it when the typing pauses (message 100). */
class NameHandler(private val activity: ProfileActivity) : ProfileState.Handler {
    override fun handle(flag: Boolean) {
        val text = (activity.findViewCached(R.id.et_profile_name) as RobotoEditText).text?.toString().orEmpty()
        // The watcher also fires when the text is set from code, so unchanged text returns without
        // rescheduling a check.
        if (text == activity.state.name.orEmpty()) return
        activity.state.name = text
        activity.state.hasChanged = true
        activity.hideNameIcons()
        activity.setNameBorderError(false)
        // Confirm stays off until PickerHandler's server check finds the name free.
        activity.setConfirmEnabled(false)
        // Dropping the pending message first means that edits 200 ms apart keep pushing the check
        // back; it runs 500 ms after the last edit.
        activity.uiHandler.removeMessages(CHECK_NAME)
        activity.uiHandler.sendEmptyMessageDelayed(CHECK_NAME, CHECK_DELAY_MS)
    }

    companion object {
        const val CHECK_NAME = 100
        const val CHECK_DELAY_MS = 500L
    }
}
