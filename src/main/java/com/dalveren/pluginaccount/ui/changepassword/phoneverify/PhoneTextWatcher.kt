package com.dalveren.pluginaccount.ui.changepassword.phoneverify

import android.text.Editable
import android.text.TextWatcher

/**
 * Lets the page go on only once a code is typed in.
 */
class PhoneTextWatcher(private val activity: PhoneVerifyActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        activity.binding.continueBtn.isEnabled = !s.isNullOrEmpty()
    }
}
