package com.dalveren.app.dre.instantmodule.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver
import com.dalveren.react.sdk.bridge.protocol.PopupData

/**
 * The popup a DRE page shows over its screen: the data's title, message and buttons (the first the positive
 * one, then the negative and the neutral one). The page's promise gets the index of the button tapped, or -1
 * when the popup is dismissed otherwise.
 */
class PopupDialog(private val context: InstantModuleContext) {
    fun show(activity: Activity, pageId: Long, data: PopupData?, resolver: PromiseResolver<PopupResult>) {
        var answered = false
        val answer = { index: Int ->
            if (!answered) {
                answered = true
                resolver.resolve(PopupResult(index))
            }
        }
        val builder = AlertDialog.Builder(activity).setTitle(data?.title).setMessage(data?.message)
        val buttons = data?.buttons.orEmpty()
        buttons.take(3).forEachIndexed { index, text ->
            val listener = DialogInterface.OnClickListener { _, _ -> answer(index) }
            when (index) {
                0 -> builder.setPositiveButton(text, listener)
                1 -> builder.setNegativeButton(text, listener)
                else -> builder.setNeutralButton(text, listener)
            }
        }
        builder.setOnDismissListener { answer(-1) }.show()
    }

    class PopupResult(val buttonIndex: Int)
}
