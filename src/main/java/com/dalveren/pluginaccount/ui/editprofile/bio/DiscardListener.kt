package com.dalveren.pluginaccount.ui.editprofile.bio

import com.dalveren.materialdialogs.MaterialDialog

/**
 * The discard dialog's answer: discarding the changed bio leaves the screen as cancelled.
 */
class DiscardListener(private val activity: EditProfileBioActivity) : MaterialDialog.DialogCallback() {
    override fun onPositive(dialog: MaterialDialog) {
        activity.notifyUserCancelled()
    }
}
