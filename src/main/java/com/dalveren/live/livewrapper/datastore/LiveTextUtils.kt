package com.dalveren.live.livewrapper.datastore

/**
 * Text checks of the live texts.
 */
object LiveTextUtils {

    /** A null text, or one of only white space (no-break spaces included), is blank. */
    @JvmStatic
    fun isBlankText(text: String?): Boolean = text == null || text.all { it.isWhitespace() || it == '\u00a0' }
}
