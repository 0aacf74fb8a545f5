package com.dalveren.app.ui.home.native_home.template_fz

import android.text.Editable
import android.text.TextWatcher

/**
 * Filters the template list by what is typed in the search field.
 */
class SearchTextWatcher(private val activity: RemoteTagSelectionActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        activity.adapter.filter(s?.toString() ?: "")
    }
}
