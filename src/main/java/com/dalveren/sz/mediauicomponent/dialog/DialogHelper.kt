/*
 * Shows an AlertDialog built from a Builder's title, content, button texts and callback, and sends
 * the button presses and the closing to that callback. Before it shows the new dialog, it closes
 * the one it showed last if that one is still open. It then stores the new dialog in
 * dialogWrapper, so at most one dialog from this helper is open at a time.
 */
package com.dalveren.sz.mediauicomponent.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper

/** Shows one two-button dialog at a time from a [Builder] and keeps it ([dialogWrapper]). */
class DialogHelper {
    class Builder {
        var title: CharSequence? = null
        var content: CharSequence? = null
        var negativeText: CharSequence? = null
        var positiveText: CharSequence? = null
        var callback: CommonDialog.ActionCallback? = null
    }

    class DialogWrapper(val dialog: Dialog?)

    var dialogWrapper: DialogWrapper? = null

    fun show(context: Context, builder: Builder) {
        var base: Context? = context
        // Unwraps ContextWrapper layers until an Activity is found. A context with no Activity
        // underneath makes show return without a dialog.
        while (base is ContextWrapper && base !is Activity) base = base.baseContext
        val activity = base as? Activity ?: return
        if (activity.isFinishing) return
        val callback = builder.callback
        val dialog = AlertDialog.Builder(activity)
            .setTitle(builder.title)
            .setMessage(builder.content)
            .setPositiveButton(builder.positiveText) { d, _ -> callback?.onPositive(d as Dialog) }
            .setNegativeButton(builder.negativeText) { d, _ -> callback?.onNegative(d as Dialog) }
            .setOnDismissListener { callback?.onDismiss() }
            .create()
        // Closing the earlier dialog runs that dialog's own callback.onDismiss, before the new
        // dialog appears.
        dialogWrapper?.dialog?.takeIf { it.isShowing }?.dismiss()
        dialogWrapper = DialogWrapper(dialog)
        dialog.show()
    }
}
