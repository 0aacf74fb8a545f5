/*
 * Delegates every call to the platform TextKeyListener, except a delete key press: then it finds
 * the caption view through the activity and, with no selection, checks whether the cursor sits at
 * the end of any mention span.
 */
package com.dalveren.sz.luckyvideo.publishvideo

import android.text.Editable
import android.text.method.KeyListener
import android.text.method.TextKeyListener
import android.view.KeyEvent
import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.profile.view.LimitInputEditText

/** The caption's keys: typed as text, and a delete at the end of a mention takes the whole mention. */
class CaptionKeyListener(private val activity: PublishVideoActivity) : KeyListener {
    private val text: KeyListener = TextKeyListener.getInstance()

    override fun getInputType(): Int = text.inputType

    override fun onKeyDown(view: View?, content: Editable?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL && content != null) {
            val editText = activity.findViewById<LimitInputEditText>(R.id.et_caption)
            val cursor = editText.selectionStart
            for (span in editText.mentionSpans) {
                // A selected range falls through to normal deletion; e.g. a mention from 5 to 12
                // with the cursor at 12 has characters 5 to 11 removed, and returning true stops
                // the default delete.
                if (content.getSpanEnd(span) == cursor && editText.selectionEnd == cursor) {
                    content.delete(content.getSpanStart(span), cursor)
                    return true
                }
            }
        }
        // Keys not handled above, including a delete away from a mention's end, get ordinary text
        // behaviour.
        return text.onKeyDown(view, content, keyCode, event)
    }

    override fun onKeyUp(view: View?, content: Editable?, keyCode: Int, event: KeyEvent?): Boolean =
        text.onKeyUp(view, content, keyCode, event)

    override fun onKeyOther(view: View?, content: Editable?, event: KeyEvent?): Boolean =
        text.onKeyOther(view, content, event)

    override fun clearMetaKeyState(view: View?, content: Editable?, states: Int) =
        text.clearMetaKeyState(view, content, states)
}
