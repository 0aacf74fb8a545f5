package com.dalveren.sz.bizcommon.utils

/**
 * The creator name's rules and the codes of their results: 10 a name that passes, 11 a name that
 * starts with a period, 12 no name, 14 more than one period, 16 shorter than 2 characters, 18 a
 * space at either end, 19 two spaces in a row; the server answers 1 or 2 for a taken name and 3
 * for a reserved one.
 */
object NameCheckUtils {
    const val VALID = 10

    @JvmStatic
    fun check(name: String?): Int = when {
        name.isNullOrEmpty() -> 12
        name.startsWith(".") -> 11
        name.count { it == '.' } > 1 -> 14
        name.length < 2 -> 16
        name != name.trim() -> 18
        name.contains("  ") -> 19
        else -> VALID
    }

    @JvmStatic
    fun isNameTaken(code: Int): Boolean = code == 2

    @JvmStatic
    fun isReservedName(code: Int): Boolean = code == 3
}
