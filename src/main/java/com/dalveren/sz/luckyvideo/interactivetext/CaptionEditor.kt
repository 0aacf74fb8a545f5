/*
 * Keeps a caption's spans in step with its text. The editable factory makes each text a
 * MentionSpannable, and every change then re-marks all hashtags, tags a single typed "@" as a
 * mention and reports the "@" or "#" word before the cursor. insertCreatorSpan lays a duet or
 * stitch span over the start of the text on top of this.
 */
package com.dalveren.sz.luckyvideo.interactivetext

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.dalveren.sz.luckyvideo.common.ui.span.CreatorNameSpan
import com.dalveren.sz.luckyvideo.common.ui.span.CreatorSpanType
import com.dalveren.sz.luckyvideo.common.ui.span.DuetSpan
import com.dalveren.sz.luckyvideo.common.ui.span.HashtagSpan
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpan
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpannable
import com.dalveren.sz.luckyvideo.common.ui.span.StitchSpan

/**
 * A caption's editor: its text is a [MentionSpannable]. Each "#word" is a hashtag span, an "@"
 * typed starts a mention span, and the keyword listener hears the "@" or "#" word being typed.
 */
open class CaptionEditor(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    /**
     * Gets the trigger character and the word after it; typing "#foo" ends with ("#", "foo"),
     * after earlier calls for "f" and "fo".
     */
    fun interface KeywordChanged {
        fun onKeywordChanged(trigger: String, keyword: String)
    }

    private var keywordChanged: KeywordChanged? = null

    init {
        setEditableFactory(object : Editable.Factory() {
            override fun newEditable(source: CharSequence): Editable = MentionSpannable(source)
        })
        // Caps the caption at 2200 characters; assigning the array replaces any filters the layout
        // set.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_LENGTH))
        // Set again after the factory so that even the empty starting text is a MentionSpannable
        // and getSpannableText doesn't return null.
        setText("")
    }

    fun setKeywordChanged(listener: KeywordChanged?) {
        keywordChanged = listener
    }

    fun getSpannableText(): MentionSpannable? = text as? MentionSpannable

    fun getInteractiveEditable(): MentionSpannable? = getSpannableText()

    fun appendText(text: String) {
        append(text)
    }

    /** Puts "Duet with @name " or "Stitch with @name " at the start (a draft's text holds it already). */
    fun insertCreatorSpan(name: String?, type: CreatorSpanType, inText: Boolean) {
        val spannable = getSpannableText() ?: return
        // With name "ann" and DUET the label is "Duet with @ann " (15 characters); a null name
        // gives "Duet with @ ".
        val label = (if (type == CreatorSpanType.DUET) "Duet with @" else "Stitch with @") + name.orEmpty() + " "
        // When inText is true the label is taken to be at the start already, so only the span is
        // laid over it.
        if (!inText) spannable.insert(0, label)
        val span: CreatorNameSpan = if (type == CreatorSpanType.DUET) DuetSpan(spannable) else StitchSpan(spannable)
        // minOf keeps the span inside the text when the text is shorter than the label.
        span.triggerText = spannable.subSequence(0, minOf(label.length, spannable.length)).toString()
        spannable.setSpan(span, 0, minOf(label.length, spannable.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val spannable = text as? MentionSpannable ?: return
        // All hashtags are found again on each change, so their spans follow edits made anywhere
        // in the text.
        markHashtags(spannable)
        // Only a single typed "@" starts a mention; pasting "@" along with other text does not.
        if (lengthAfter == 1 && spannable[start] == '@') {
            spannable.setSpan(MentionSpan(spannable), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val cursor = start + lengthAfter
        // The word runs from the last space to the cursor: for "hi #cat" with the cursor at the
        // end it is "#cat", so the listener gets ("#", "cat"); only spaces split words.
        val word = spannable.subSequence(0, cursor).toString().substringAfterLast(' ')
        // A lone "@" or "#" still reports, with an empty keyword.
        if (word.startsWith("@") || word.startsWith("#")) {
            keywordChanged?.onKeywordChanged(word.substring(0, 1), word.substring(1))
        }
    }

    private fun markHashtags(spannable: MentionSpannable) {
        // Old hashtag spans go first, so re-marking doesn't stack duplicates.
        for (span in spannable.getHashtagSpans()) spannable.removeSpan(span)
        for (match in HASHTAG.findAll(spannable)) {
            val span = HashtagSpan(spannable)
            span.triggerText = match.value
            // Regex ranges include their last index, so the span ends at last + 1: "#tag" at index
            // 0 spans 0 to 4.
            spannable.setSpan(span, match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    companion object {
        private const val MAX_LENGTH = 2200
        /**
         * A hashtag is "#" followed by at least one character that is not whitespace, "#" or "@";
         * "#a#b" gives two tags, and a bare "#" gives none.
         */
        private val HASHTAG = Regex("#[^\\s#@]+")
    }
}
