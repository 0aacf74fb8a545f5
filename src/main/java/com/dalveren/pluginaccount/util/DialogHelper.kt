package com.dalveren.pluginaccount.util

import android.content.Context
import com.dalveren.materialdialogs.MaterialDialog

/**
 * The account screens' dialogs.
 */
object DialogHelper {

    /** A message with a cancel and a continue button, which report to the callback. */
    fun showDialog(
        context: Context,
        content: String,
        cancelText: String,
        continueText: String,
        cancelable: Boolean,
        callback: DialogCallback
    ): MaterialDialog {
        val builder = MaterialDialog.DialogBuilder(context)
        builder.content(content)
        builder.negativeText = cancelText
        builder.positiveText = continueText
        builder.cancelable = cancelable
        builder.callback = object : MaterialDialog.DialogCallback() {
            override fun onPositive(dialog: MaterialDialog) = callback.onContinue()
            override fun onNegative(dialog: MaterialDialog) = callback.onCancel()
        }
        return builder.show()
    }

    /** A message with a negative and a positive button; the positive one runs onConfirm. */
    fun showConfirmDialog(
        context: Context,
        content: String,
        negativeText: String,
        positiveText: String,
        cancelable: Boolean,
        onConfirm: () -> Unit
    ): MaterialDialog = showDialog(context, content, negativeText, positiveText, cancelable, object : DialogCallback {
        override fun onCancel() {}

        override fun onContinue() = onConfirm()
    })

    /** A title with a positive button that cancels and a negative one that asks to learn more. */
    fun show(
        context: Context,
        title: String,
        positiveText: String,
        negativeText: String,
        cancelable: Boolean,
        callback: DialogCallback
    ): MaterialDialog {
        val builder = MaterialDialog.DialogBuilder(context)
        builder.title = title
        builder.positiveText = positiveText
        builder.negativeText = negativeText
        builder.cancelable = cancelable
        builder.callback = object : MaterialDialog.DialogCallback() {
            override fun onPositive(dialog: MaterialDialog) = callback.onCancel()
            override fun onNegative(dialog: MaterialDialog) = callback.onLearnMore()
        }
        return builder.show()
    }

    /** A message with a negative and a positive button (string resources), which report to the callback. */
    fun showConfirmDialog(
        context: Context,
        content: Int,
        negativeText: Int,
        positiveText: Int,
        callback: DialogCallback
    ): MaterialDialog {
        val builder = MaterialDialog.DialogBuilder(context)
        builder.content(context.getString(content))
        builder.negativeText = context.getString(negativeText)
        builder.positiveText = context.getString(positiveText)
        builder.callback = object : MaterialDialog.DialogCallback() {
            override fun onPositive(dialog: MaterialDialog) = callback.onPositiveClick()
            override fun onNegative(dialog: MaterialDialog) = callback.onNegativeClick()
        }
        return builder.show()
    }

    interface DialogCallback {
        fun onCancel() {}
        fun onContinue() {}
        fun onLearnMore() {}
        fun onNegativeClick() {}
        fun onPositiveClick() {}
    }
}
