package com.dalveren.addon.commonerrorhandler.impl.ui.view

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

/**
 * Shows how many characters of the allowed [MAX_LENGTH] the input holds, as "count/max", and keeps
 * the input within it.
 */
class CharacterCounter(input: EditText, private val counter: TextView) : TextWatcher {

    init {
        input.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        input.addTextChangedListener(this)
        show(input.length())
    }

    private fun show(count: Int) {
        counter.text = "$count/$MAX_LENGTH"
    }

    override fun afterTextChanged(s: Editable) = show(s.length)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    companion object {
        const val MAX_LENGTH = 500
    }
}
