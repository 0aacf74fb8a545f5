package com.dalveren.sz.luckyvideo.profile.filter

import android.text.InputFilter
import android.text.Spanned

/** Tells the callback each raw input of the name and lets it through unchanged. */
class NameFilterCallbackFilter(private val callback: Callback) : InputFilter {
    fun interface Callback {
        fun onInput(input: CharSequence)
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        callback.onInput(source.subSequence(start, end))
        return null
    }
}
