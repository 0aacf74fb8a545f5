package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import com.dalveren.br.R

/**
 * Asks whether the user leaves a media page and drops its edits: the positive button discards, the
 * negative one keeps editing.
 */
class ConfirmDialog {

    fun show(activity: Activity, callback: CommonDialog.ActionCallback?) {
        CommonDialog.show(
            activity,
            activity.getString(R.string.media_sdk_exit_confirm),
            activity.getString(R.string.media_sdk_popup_discard),
            activity.getString(R.string.media_sdk_popup_cancel),
            callback
        )
    }
}
