package com.dalveren.pluginaccount.ui.changepassword.phoneask

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps the page's presenter in step with the phone typed in.
 */
class PhoneTextWatcher(private val activity: PhoneAskActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.presenter.phone = s?.toString()?.trim() ?: ""
    }
}
