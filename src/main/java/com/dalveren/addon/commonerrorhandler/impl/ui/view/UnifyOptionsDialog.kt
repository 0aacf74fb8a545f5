package com.dalveren.addon.commonerrorhandler.impl.ui.view

import android.app.AlertDialog
import android.content.Context

/**
 * A dialog of options, one of which may be marked as chosen; a tap on an option tells [listener] its
 * index and closes the dialog.
 */
class UnifyOptionsDialog(private val themeResId: Int) {
    lateinit var context: Context
    var title: String = ""
    var options: List<String> = emptyList()
    var listener: ((Int) -> Unit)? = null
    private var checked = -1

    fun setSelectedOption(option: String) {
        checked = options.indexOf(option)
    }

    fun show(): AlertDialog =
        AlertDialog.Builder(context, themeResId)
            .setTitle(title)
            .setSingleChoiceItems(options.toTypedArray(), checked) { dialog, which ->
                dialog.dismiss()
                listener?.invoke(which)
            }
            .show()
}
