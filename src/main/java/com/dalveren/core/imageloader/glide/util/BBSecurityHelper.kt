package com.dalveren.core.imageloader.glide.util

import java.security.MessageDigest

internal object BBSecurityHelper {
    /**
     * The SHA-256 digest of the text's UTF-8 bytes, as 64 lowercase hex digits.
     */
    fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
