package com.dalveren.sz.luckyvideo.common.rn.mention

import android.content.Context
import android.text.Editable
import android.text.Spanned
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpan
import com.dalveren.sz.luckyvideo.common.ui.span.MentionSpannable
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.views.textinput.ReactEditText

/**
 * The React text input `SSZTextInput` that keeps mentions: its text is a [MentionSpannable]. An "@" typed
 * starts a mention span; while the word after it is typed the page hears `KeywordChanged` (the span's start
 * as `id`, the word as `keyword`), and `MentionEnd` once the word ends unfilled. The page fills a mention
 * with the manager's addMention command.
 */
class MentionEditText(context: Context) : ReactEditText(context) {

    init {
        setEditableFactory(object : Editable.Factory() {
            override fun newEditable(source: CharSequence): Editable = MentionSpannable(source)
        })
        setText("")
    }

    val spannable: MentionSpannable?
        get() = text as? MentionSpannable

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        val s = text as? MentionSpannable ?: return
        if (lengthAfter == 1 && s[start] == '@') {
            val span = MentionSpan(s)
            span.rangeStart = start
            span.rangeEnd = start + 1
            s.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        val typing = s.getMentionSpans().firstOrNull { it.mentionInfo == null } ?: return
        val from = s.getSpanStart(typing)
        val cursor = start + lengthAfter
        val word = if (from in 0 until cursor) s.substring(from, cursor) else ""
        typing.rangeStart = from
        if (word.startsWith("@") && word.none { it.isWhitespace() }) {
            typing.rangeEnd = cursor
            send("KeywordChanged", from, word.substring(1))
        } else {
            s.removeSpan(typing)
            send("MentionEnd", from, null)
        }
    }

    private fun send(event: String, mentionId: Int, keyword: String?) {
        val data = Arguments.createMap()
        data.putInt("id", mentionId)
        if (keyword != null) data.putString("keyword", keyword)
        (context as? ReactContext)?.getJSModule(RCTEventEmitter::class.java)?.receiveEvent(id, event, data)
    }
}
