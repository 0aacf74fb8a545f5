package com.dalveren.app.ui.dialog

import android.content.Context
import com.dalveren.materialdialogs.MaterialDialog

object DialogHelper {

    /**
     * Shows a dialog with a negative and a positive button; a title of 0 means no title.
     */
    @JvmStatic
    fun showTwoButtonDialog(
        context: Context,
        title: Int,
        content: Int,
        negativeText: Int,
        positiveText: Int,
        callback: MaterialDialog.DialogCallback?,
        cancelable: Boolean
    ): MaterialDialog {
        val dialog = MaterialDialog(context)
        if (title != 0) dialog.setTitle(title)
        dialog.setMessage(context.getString(content))
        dialog.setButtons(context.getString(positiveText), context.getString(negativeText), callback)
        dialog.setCancelable(cancelable)
        dialog.show()
        return dialog
    }
}
