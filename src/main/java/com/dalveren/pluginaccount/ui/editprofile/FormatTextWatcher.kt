package com.dalveren.pluginaccount.ui.editprofile

import android.text.Editable
import android.text.TextWatcher

/**
 * Watches the CPF item's input: it puts the text in the item's format, tells afterTextChange of each
 * change and, once eleven digits are typed, tells afterInputCheck whether they make a valid CPF
 * (both check digits right, not all one digit) and hands a valid one on to checkIfRegistered.
 */
class FormatTextWatcher(
    private val item: EditProfileItemView,
    private val afterTextChange: () -> Unit,
    private val checkIfRegistered: (String) -> Unit,
    private val afterInputCheck: (Boolean) -> Unit
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        item.formatter?.format(s)
        afterTextChange()
        val digits = s.filter { it.isDigit() }.toString()
        if (digits.length == 11) {
            val valid = isValidCpf(digits)
            afterInputCheck(valid)
            if (valid) checkIfRegistered(digits)
        }
    }

    private fun isValidCpf(digits: String): Boolean {
        if (digits.all { it == digits[0] }) return false
        val d = digits.map { it - '0' }
        fun checkDigit(n: Int): Int {
            val sum = (0 until n).sumOf { d[it] * (n + 1 - it) }
            return (sum * 10 % 11) % 10
        }
        return checkDigit(9) == d[9] && checkDigit(10) == d[10]
    }
}
