/*
 * After each edit, hands the whole text to the presenter, which shows or hides the keyword offer,
 * then redraws the edit view so its highlight follows the new text.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.text.Editable
import android.text.TextWatcher
import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView

/**
 * Tells the presenter each change of the hashtag's text and redraws its highlight.
 */
class HashtagTextWatcher(private val presenter: HashtagPresenter, private val editView: HighlightEditTextView) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * A null Editable counts as empty text, and empty text hides the offer.
     */
    override fun afterTextChanged(s: Editable?) {
        presenter.onTextChanged(s?.toString().orEmpty())
        editView.invalidate()
    }
}
