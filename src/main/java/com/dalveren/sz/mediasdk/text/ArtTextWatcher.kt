package com.dalveren.sz.mediasdk.text

import android.text.Editable
import android.text.TextWatcher

/**
 * Typing in the art text panel becomes the text's content and updates the sticker; text written by the panel
 * itself while it suppresses the watcher is not taken.
 */
class ArtTextWatcher(private val editView: SSZArtTextEditView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (editView.suppressTextWatcher) {
            return
        }
        val info = editView.mTextEditInfo ?: return
        info.text = s?.toString() ?: ""
        editView.notifyTextEditChanged()
    }
}
