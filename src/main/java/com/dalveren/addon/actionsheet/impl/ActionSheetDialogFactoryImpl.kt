package com.dalveren.addon.actionsheet.impl

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.dalveren.addon.actionsheet.ActionSheetDialogFactory
import com.dalveren.addon.actionsheet.ActionSheetListener
import com.dalveren.addon.actionsheet.proto.ActionSheetRequest

/**
 * Builds an action sheet as a list dialog, which the module shows: choosing an action reports its
 * index, closing the dialog otherwise reports a cancel.
 */
class ActionSheetDialogFactoryImpl : ActionSheetDialogFactory {
    override fun createDialog(
        context: Context,
        actionSheetRequest: ActionSheetRequest,
        actionSheetListener: ActionSheetListener
    ): Dialog {
        var chosen = false
        return AlertDialog.Builder(context)
            .setTitle(actionSheetRequest.title)
            .setItems(actionSheetRequest.items.orEmpty().toTypedArray()) { _, which ->
                chosen = true
                actionSheetListener.onItemSelected(which)
            }
            .setOnDismissListener { if (!chosen) actionSheetListener.onCancel() }
            .create()
    }
}
