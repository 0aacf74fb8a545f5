/*
 * Builds and shows an AlertDialog with a message and two buttons, and forwards each button press
 * and the closing to an optional callback. It gives back the shown dialog, or null when the
 * Activity is finishing.
 */
package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

/**
 * The media pages' two-button message dialog: it tells its [ActionCallback] which button closed it,
 * and that it was dismissed.
 */
object CommonDialog {

    interface ActionCallback {
        fun onPositive(dialog: Dialog?)

        fun onNegative(dialog: Dialog?)

        fun onDismiss()
    }

    fun show(
        activity: Activity,
        msg: CharSequence,
        positive: CharSequence,
        negative: CharSequence,
        callback: ActionCallback?
    ): Dialog? {
        // A finishing Activity gets no dialog and its callback never fires, so callers must handle
        // a null result.
        if (activity.isFinishing) return null
        val dialog = AlertDialog.Builder(activity)
            .setMessage(msg)
            .setPositiveButton(positive) { d, _ -> callback?.onPositive(d as Dialog) }
            .setNegativeButton(negative) { d, _ -> callback?.onNegative(d as Dialog) }
            .setOnDismissListener { callback?.onDismiss() }
            .create()
        // AlertDialog buttons close the dialog by default, so onDismiss follows onPositive or
        // onNegative.
        dialog.show()
        return dialog
    }
}
