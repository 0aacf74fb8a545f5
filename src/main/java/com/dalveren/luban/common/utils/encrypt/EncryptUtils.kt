package com.dalveren.luban.common.utils.encrypt

import java.security.MessageDigest

object EncryptUtils {
    /** The MD5 of the text's UTF-8 bytes, in lower-case hex. */
    @JvmStatic
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
