package com.dalveren.pluginaccount.ui.common

import android.text.Editable
import android.text.TextWatcher

/**
 * Restarts the debouncer's delay on every change of the text.
 */
class TextChangeListener(private val debouncer: TextChangeDebouncer) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        debouncer.restart()
    }
}
