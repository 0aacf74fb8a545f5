package com.dalveren.design.autoformatedittext

/**
 * A mask that formats typed digits: each '#' takes the next digit, the other characters of the
 * mask are put in between; other typed characters and digits past the mask are dropped.
 */
class AutoFormat(private val mask: String) {

    fun format(input: CharSequence): String {
        val digits = input.filter { it.isDigit() }
        val out = StringBuilder()
        var next = 0
        for (m in mask) {
            if (next == digits.length) break
            if (m == '#') out.append(digits[next++]) else out.append(m)
        }
        return out.toString()
    }

    enum class Type(private val mask: String) {
        CPF("###.###.###-##");

        fun create() = AutoFormat(mask)
    }
}
