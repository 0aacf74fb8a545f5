/*
 * Filters each inserted chunk of an EditText: hasSpecialChar decides whether anything must go, and
 * only then is a stripped copy returned.
 */
package com.dalveren.sz.luckyvideo.profile.filter

import android.text.InputFilter
import android.text.Spanned

/** Keeps of a name's input only letters, digits, periods, underscores and spaces. */
class SpecialCharFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val input = source.subSequence(start, end)
        // Returning null keeps the chunk as typed; "a-b" comes back as "ab".
        if (!hasSpecialChar(input)) return null
        return input.filter { isAllowed(it) }
    }

    companion object {
        private fun isAllowed(c: Char) = c.isLetterOrDigit() || c == '.' || c == '_' || c == ' '

        @JvmStatic
        fun hasSpecialChar(text: CharSequence): Boolean = text.any { !isAllowed(it) }
    }
}
