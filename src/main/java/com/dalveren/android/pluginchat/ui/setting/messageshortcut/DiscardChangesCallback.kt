package com.dalveren.android.pluginchat.ui.setting.messageshortcut

import android.app.Activity
import com.dalveren.materialdialogs.MaterialDialog

/**
 * Discarding the edited message closes the edit screen with no result.
 */
class DiscardChangesCallback(val view: MessageShortcutsEditView) : MaterialDialog.DialogCallback() {
    override fun onPositive(dialog: MaterialDialog) {
        view.activity.setResult(Activity.RESULT_CANCELED)
        view.activity.finish()
    }
}
