package com.dalveren.sz.mediasdk.ui.activity.textsticker

import android.view.View

/**
 * The text editor's second done button (the one a sticker container wrapper shows in place of the
 * built-in one): a tap commits the text, as the built-in button does.
 */
class TextDoneClickListener(private val textEditView: TextEditView) : View.OnClickListener {
    override fun onClick(v: View?) {
        textEditView.commitText()
    }
}
