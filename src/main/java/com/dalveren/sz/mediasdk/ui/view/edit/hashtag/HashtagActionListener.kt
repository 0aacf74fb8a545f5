package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView

/**
 * A paste that holds no keyword is skipped; any other goes through the hashtag's input filters. Copy and cut
 * need nothing more.
 */
class HashtagActionListener(
    private val editView: HighlightEditTextView,
    private val presenter: HashtagPresenter,
) : HighlightEditTextView.ActionListener {

    override fun onPaste(paste: String): Boolean = editView.isEnabled && presenter.parseKeyword(paste) != null

    override fun onCopy() {}

    override fun onCut() {}
}
