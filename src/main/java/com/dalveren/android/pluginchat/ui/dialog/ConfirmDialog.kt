package com.dalveren.android.pluginchat.ui.dialog

import android.content.Context
import com.dalveren.materialdialogs.MaterialDialog

/**
 * A message with a negative and a positive button, which report to the callback.
 */
object ConfirmDialog {

    @JvmStatic
    fun show(
        context: Context,
        content: String,
        negativeText: String,
        positiveText: String,
        callback: MaterialDialog.DialogCallback
    ): MaterialDialog {
        val builder = MaterialDialog.DialogBuilder(context)
        builder.content(content)
        builder.negativeText = negativeText
        builder.positiveText = positiveText
        builder.callback = callback
        return builder.show()
    }
}
