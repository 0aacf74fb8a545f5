package com.dalveren.materialdialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button

/**
 * A dialog with a title, a message and a positive and a negative button, which report to a
 * DialogCallback.
 */
class MaterialDialog(context: Context) : AlertDialog(context) {

    fun setButtons(positiveText: CharSequence, negativeText: CharSequence, callback: DialogCallback?) {
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText) { _, _ -> callback?.onPositive(this) }
        setButton(DialogInterface.BUTTON_NEGATIVE, negativeText) { _, _ -> callback?.onNegative(this) }
    }

    /** The dialog's button for the action; null before the dialog is shown. */
    fun getActionButton(action: DialogAction): Button? = getButton(
        if (action == DialogAction.POSITIVE) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE
    )

    /**
     * Collects a dialog's texts, colours and callback; show builds the dialog and shows it.
     */
    open class DialogBuilder(private val context: Context) {
        var title: String? = null
        var cancelable = true
        var positiveText: String? = null
        var negativeText: String? = null
        var callback: DialogCallback? = null
        private var content: String? = null
        private var positiveColor: Int? = null
        private var negativeColor: Int? = null
        private var customView: View? = null
        private var canceledOnTouchOutside = true

        fun content(content: String) {
            this.content = content
        }

        fun message(message: String) = content(message)

        fun positiveColor(color: Int) {
            positiveColor = color
        }

        fun negativeColor(color: Int) {
            negativeColor = color
        }

        /** The dialog's own view in place of its message (wrapped in a scroll view or not: not kept apart here). */
        fun customView(view: View, wrapInScrollView: Boolean) {
            customView = view
        }

        /** The colour of both buttons, unless a button's own is set. */
        fun buttonColor(color: Int) {
            if (positiveColor == null) positiveColor = color
            if (negativeColor == null) negativeColor = color
        }

        fun positiveText(resId: Int) {
            positiveText = context.getString(resId)
        }

        fun negativeText(resId: Int) {
            negativeText = context.getString(resId)
        }

        fun cancelable(cancelable: Boolean) {
            this.cancelable = cancelable
        }

        fun canceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
            this.canceledOnTouchOutside = canceledOnTouchOutside
        }

        fun callback(callback: DialogCallback) {
            this.callback = callback
        }

        fun show(): MaterialDialog {
            val dialog = MaterialDialog(context)
            title?.let { dialog.setTitle(it) }
            content?.let { dialog.setMessage(it) }
            customView?.let { dialog.setView(it) }
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.setButtons(positiveText ?: "", negativeText ?: "", callback)
            dialog.show()
            positiveColor?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it) }
            negativeColor?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(it) }
            return dialog
        }
    }

    /** The builder under the name the chat SDK uses; texts may be given as string resources. */
    class Builder(private val context: Context) : DialogBuilder(context) {
        fun content(resId: Int) = content(context.getString(resId))
    }

    abstract class DialogCallback {
        open fun onPositive(dialog: MaterialDialog) {}
        open fun onNegative(dialog: MaterialDialog) {}
    }

    /** The button callback under the name the first commit's dialogs extend. */
    abstract class ButtonCallback : DialogCallback()
}
