package com.dalveren.chat.sdk.domain.manager

/**
 * Builds the key of one entry of a stored list: the given start, then the list's key, the separator
 * and the entry's index.
 */
object IndexedKeyBuilder {
    @JvmStatic
    fun build(start: StringBuilder, key: String, separator: Char, index: Int): String =
        start.append(key).append(separator).append(index).toString()
}
