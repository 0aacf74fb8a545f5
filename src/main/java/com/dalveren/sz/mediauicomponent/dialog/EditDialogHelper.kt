package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.content.Context
import com.dalveren.br.R

/** The one-media edit page's leave dialogs; each needs the page's Activity. */
class EditDialogHelper {

    /** Asks whether to leave and drop the edits: positive leaves. */
    fun showExitEditDialog(context: Context, callback: CommonDialog.ActionCallback) {
        val activity = context as? Activity ?: return
        ConfirmDialog().show(activity, callback)
    }

    /** Asks whether to give the game's post up: positive gives it up. */
    fun showGiveUpDialog(context: Context, callback: CommonDialog.ActionCallback) {
        val activity = context as? Activity ?: return
        CommonDialog.show(activity, activity.getString(R.string.media_sdk_give_up_confirm),
            activity.getString(R.string.media_sdk_give_up), activity.getString(R.string.media_sdk_popup_cancel), callback)
    }
}
