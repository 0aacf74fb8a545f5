/*
 * Moves any selection that starts inside the two-character "#" and no-break-space prefix to just
 * after it, so typing never lands before the keyword.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView

/**
 * Keeps the cursor and the selection behind the hashtag's "#" prefix.
 */
class HashtagSelectionListener(
    private val editView: HighlightEditTextView,
    private val presenter: HashtagPresenter,
) : HighlightEditTextView.SelectionListener {

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val prefix = HashtagPresenter.PREFIX.length
        // Skipped while the presenter sets the text itself or when the text is shorter than the
        // prefix; a selection of 0..5 becomes 2..5, and 0..1 becomes 2..2.
        if (presenter.isResettingText || editView.length() < prefix || selStart >= prefix) return
        editView.setSelection(prefix, maxOf(prefix, selEnd))
    }
}
