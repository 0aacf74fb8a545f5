package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps the hashtag's "#" prefix and lets no space, line break or "#" into the keyword (all pass while the
 * presenter resets the text).
 */
class HashtagInputFilter(private val presenter: HashtagPresenter) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (presenter.isResettingText) return null
        val prefix = HashtagPresenter.PREFIX.length
        if (dstart < prefix && dest.length >= prefix) return dest.subSequence(dstart, dend)
        val kept = source.subSequence(start, end).filterNot { it.isWhitespace() || it == '#' }
        return if (kept.length == end - start) null else kept
    }
}
