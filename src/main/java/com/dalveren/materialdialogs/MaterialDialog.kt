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

        fun show(): MaterialDialog {
            val dialog = MaterialDialog(context)
            title?.let { dialog.setTitle(it) }
            content?.let { dialog.setMessage(it) }
            dialog.setCancelable(cancelable)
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

        fun positiveText(resId: Int) {
            positiveText = context.getString(resId)
        }

        fun negativeText(resId: Int) {
            negativeText = context.getString(resId)
        }
    }

    abstract class DialogCallback {
        open fun onPositive(dialog: MaterialDialog) {}
        open fun onNegative(dialog: MaterialDialog) {}
    }

    /** The button callback under the name the first commit's dialogs extend. */
    abstract class ButtonCallback : DialogCallback()
}
