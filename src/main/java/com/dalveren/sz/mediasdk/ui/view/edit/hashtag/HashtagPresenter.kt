package com.dalveren.sz.mediasdk.ui.view.edit.hashtag

import android.view.View
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.mediasdk.widget.highlight.HighlightEditTextView

/**
 * The hashtag sticker's editor logic: the text is "#", a no-break space, then the keyword; the typed keyword is
 * offered in the selection view, and a pick or an edit is reported.
 */
class HashtagPresenter(private val jobId: String?) {

    /** What the text editor does when a hashtag is picked from the list. */
    fun interface Callback {
        fun onHashtagSelected()
    }

    @JvmField
    var isResettingText = false
    @JvmField
    var isSelectedFromList = false
    @JvmField
    var selectedRank = 0
    @JvmField
    var lastPostKeywords: String? = null
    @JvmField
    var isEditViewInitialized = false
    @JvmField
    val lengthLimit = LENGTH_LIMIT
    @JvmField
    var editView: HighlightEditTextView? = null
    @JvmField
    var selectionView: HashtagSelectionView? = null
    @JvmField
    var callback: Callback? = null

    /** The keyword behind the prefix, or null when there is none. */
    fun parseKeyword(text: String): String? =
        text.removePrefix(PREFIX).trim { it.isWhitespace() || it == '\u00a0' || it == '#' }.ifEmpty { null }

    /** A typed keyword is offered in the selection view; no keyword hides it. */
    fun onTextChanged(text: String) {
        if (isResettingText) return
        isSelectedFromList = false
        val keyword = parseKeyword(text)
        val view = selectionView ?: return
        if (keyword == null) {
            view.visibility = View.INVISIBLE
        } else {
            view.showKeyword(keyword)
            view.visibility = View.VISIBLE
        }
    }

    /** The picked hashtag becomes the text, and the editor is told. */
    fun onHashtagSelected(model: SSZStickerHashtagModel, rank: Int) {
        isSelectedFromList = true
        selectedRank = rank
        editView?.let {
            isResettingText = true
            it.setText(PREFIX + model.hashtagName.removePrefix("#"))
            it.setSelection(it.length())
            isResettingText = false
        }
        callback?.onHashtagSelected()
    }

    fun onHashtagEdited(hashtagName: String, model: SSZStickerHashtagModel, prePageTag: String, jobId: String?) {
        lastPostKeywords = hashtagName
        TrackReporter.instance.reportHashtagEvent(
            JobUtils.getBusinessId(jobId ?: this.jobId), prePageTag, jobId, model.hashtagId, hashtagName,
            if (isSelectedFromList) "select" else "edit", model.rank, model.tabId.toString(), model.tabName,
        )
    }

    companion object {
        const val PREFIX = "#\u00a0"
        const val LENGTH_LIMIT = 50
    }
}
