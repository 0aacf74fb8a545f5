package com.dalveren.sz.mediasdk.widget.highlight

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText

/**
 * Keeps a text within a number of characters and, when maxLines is above 0, of lines: input beyond either is cut.
 * The edit text, when given, is redrawn after a cut so its highlight follows the shorter text.
 */
class HighlightInputFilter(
    private val maxLength: Int,
    private val maxLines: Int,
    private val editText: EditText?
) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        var keep = maxLength - (dest.length - (dend - dstart))
        if (keep <= 0) {
            editText?.invalidate()
            return ""
        }
        var result: CharSequence? = null
        if (keep < end - start) {
            if (Character.isHighSurrogate(source[start + keep - 1])) {
                keep--
            }
            result = source.subSequence(start, start + keep)
        }
        if (maxLines > 0) {
            val input = result ?: source.subSequence(start, end)
            val before = dest.subSequence(0, dstart).count { it == '\n' } + dest.subSequence(dend, dest.length).count { it == '\n' }
            var lines = before
            var cut = input.length
            for (i in input.indices) {
                if (input[i] == '\n' && ++lines >= maxLines) {
                    cut = i
                    break
                }
            }
            if (cut < input.length) {
                result = input.subSequence(0, cut)
            }
        }
        if (result != null) {
            editText?.invalidate()
        }
        return result
    }
}
