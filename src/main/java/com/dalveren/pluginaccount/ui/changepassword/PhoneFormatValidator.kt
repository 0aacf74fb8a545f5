package com.dalveren.pluginaccount.ui.changepassword

import com.dalveren.pluginaccount.util.PhoneUtil
import com.rengwuxian.materialedittext.validation.b

/**
 * The phone rule of the account pages: a number the phone check accepts (see [PhoneUtil]).
 */
class PhoneFormatValidator(errorMessage: String) : b(errorMessage) {
    override fun a(text: CharSequence): Boolean = PhoneUtil.phoneNumberUtil.isValid(text.toString(), 0)
}
