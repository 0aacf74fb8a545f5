package com.dalveren.materialdialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * A dialog with a title, a message and a positive and a negative button, which report to a
 * DialogCallback.
 */
class MaterialDialog(context: Context) : AlertDialog(context) {

    fun setButtons(positiveText: CharSequence, negativeText: CharSequence, callback: DialogCallback?) {
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText) { _, _ -> callback?.onPositive(this) }
        setButton(DialogInterface.BUTTON_NEGATIVE, negativeText) { _, _ -> callback?.onNegative(this) }
    }

    abstract class DialogCallback {
        open fun onPositive(dialog: MaterialDialog) {}
        open fun onNegative(dialog: MaterialDialog) {}
    }
}
