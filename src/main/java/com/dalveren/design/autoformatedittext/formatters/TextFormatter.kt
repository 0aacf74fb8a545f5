package com.dalveren.design.autoformatedittext.formatters

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.dalveren.design.autoformatedittext.AutoFormat

/**
 * Puts the edit text's text in the format's shape, without the watcher hearing the change and past
 * the input's filters (a number input would drop the format's separators).
 */
class TextFormatter(private val editText: EditText, private val watcher: TextWatcher, private val format: AutoFormat) {

    fun format(text: Editable) {
        val formatted = format.format(text)
        if (formatted == text.toString()) return
        editText.removeTextChangedListener(watcher)
        val filters = text.filters
        text.filters = emptyArray()
        text.replace(0, text.length, formatted)
        text.filters = filters
        editText.setSelection(text.length)
        editText.addTextChangedListener(watcher)
    }
}
