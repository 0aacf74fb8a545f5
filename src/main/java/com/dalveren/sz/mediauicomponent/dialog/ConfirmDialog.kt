package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.Dialog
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

    /** Hears the discard (yes) and the dialog's closing. */
    interface Listener {
        fun onYesClick()

        fun onDismiss()
    }

    fun show(activity: Activity, listener: Listener) {
        show(activity, object : CommonDialog.ActionCallback {
            override fun onPositive(dialog: Dialog?) = listener.onYesClick()

            override fun onNegative(dialog: Dialog?) {}

            override fun onDismiss() = listener.onDismiss()
        })
    }

    /** A confirm of the caller's own message: the right button confirms, the left one cancels. */
    class Builder {
        var msg: String = ""
        var buttonLeftName: String = ""
        var buttonRightName: String = ""
        var actionCallback: CommonDialog.ActionCallback? = null
    }

    fun show(activity: Activity, builder: Builder) {
        CommonDialog.show(activity, builder.msg, builder.buttonRightName, builder.buttonLeftName, builder.actionCallback)
    }
}
