package com.dalveren.app.helper

import java.security.MessageDigest

/**
 * Hashes a user id (SHA-256, lowercase hex) so trackers never see the plain id.
 */
object UserIdHasher {
    @JvmStatic
    fun hash(userId: String): String =
        MessageDigest.getInstance("SHA-256").digest(userId.toByteArray()).joinToString("") { "%02x".format(it) }
}
