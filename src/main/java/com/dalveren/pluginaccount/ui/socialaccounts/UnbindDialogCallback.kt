/*
 * Runs the given unbind action when the positive button is pressed. The negative button does
 * nothing.
 */
package com.dalveren.pluginaccount.ui.socialaccounts

import com.dalveren.materialdialogs.MaterialDialog

class UnbindDialogCallback(private val sendUnBindRequest: () -> Unit) : MaterialDialog.ButtonCallback() {
    override fun onNegative(dialog: MaterialDialog) {
    }

    override fun onPositive(dialog: MaterialDialog) {
        sendUnBindRequest.invoke()
    }
}
