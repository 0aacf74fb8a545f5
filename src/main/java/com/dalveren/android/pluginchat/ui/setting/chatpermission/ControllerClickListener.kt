package com.dalveren.android.pluginchat.ui.setting.chatpermission

import android.view.View
import com.dalveren.sz.mediasdk.text.SSZArtTextEditView

/**
 * A click handler shared by several views; the type picks what a click does on the target:
 * 9, the art text panel's done button, confirms the edit.
 */
class ControllerClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            9 -> (target as SSZArtTextEditView).confirmEdit()
        }
    }
}
