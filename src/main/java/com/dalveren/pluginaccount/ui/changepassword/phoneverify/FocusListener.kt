package com.dalveren.pluginaccount.ui.changepassword.phoneverify

import android.view.View

/**
 * Checks the code typed in once the code field loses focus.
 */
class FocusListener(private val activity: PhoneVerifyActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            activity.binding.verificationCode.validate()
        }
    }
}
