package com.dalveren.pluginaccount.ui.changepassword

import com.rengwuxian.materialedittext.validation.b

/**
 * The password rule: 8 to 16 characters, letters, digits and symbols with no space, at least one
 * lower-case letter, one upper-case letter and one digit.
 */
class PasswordFormatValidator(errorMessage: String) : b(errorMessage) {
    override fun a(text: CharSequence): Boolean =
        text.length in 8..16 && text.all { it in '!'..'~' } &&
            text.any { it.isLowerCase() } && text.any { it.isUpperCase() } && text.any { it.isDigit() }
}
