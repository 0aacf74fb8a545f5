package com.dalveren.addon.cookies.proto

/**
 * A cookie that a page sets: name and value, and the optional attributes of a Set-Cookie header
 * (maxAge in seconds).
 */
class SetCookieRequest(
    val name: String? = null,
    val value: String? = null,
    val domain: String? = null,
    val path: String? = null,
    val maxAge: Long? = null,
    val secure: Boolean = false,
    val httpOnly: Boolean = false
) {
    fun domain(): String = domain.orEmpty()

    /** The cookie as a Set-Cookie header's value. */
    fun cookieString(): String = buildString {
        append(name.orEmpty()).append('=').append(value.orEmpty())
        if (!domain.isNullOrEmpty()) append("; Domain=").append(domain)
        append("; Path=").append(path ?: "/")
        if (maxAge != null) append("; Max-Age=").append(maxAge)
        if (secure) append("; Secure")
        if (httpOnly) append("; HttpOnly")
    }
}
