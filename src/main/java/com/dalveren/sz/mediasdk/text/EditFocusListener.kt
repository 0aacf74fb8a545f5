package com.dalveren.sz.mediasdk.text

import android.view.View

/**
 * Focusing the art text's field puts the cursor at the end and turns the done button into the keyboard button.
 */
class EditFocusListener(private val editView: SSZArtTextEditView) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            editView.moveCursorToEnd()
            editView.updateDoneIcon(true)
        }
    }
}
