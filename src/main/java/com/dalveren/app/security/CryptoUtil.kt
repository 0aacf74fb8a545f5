package com.dalveren.app.security

import android.util.Base64
import com.dalveren.app.application.ShopeeApplication
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts what the pages keep in the encrypted storage. The app's secret is 32 random bytes made
 * on first use and kept in the app's private preferences `encrypted_storage`: a key is stored as its
 * HMAC-SHA256 under the secret (hex), the same for the same key every time; a value as AES-GCM under
 * the secret, a fresh 12-byte IV before the ciphertext, in Base64. Where the secret lives is a guess.
 */
object CryptoUtil {
    private const val PREFERENCES = "encrypted_storage"
    private const val SECRET = "secret"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128

    @Volatile
    private var secret: ByteArray? = null

    private fun secret(): ByteArray {
        secret?.let { return it }
        synchronized(this) {
            secret?.let { return it }
            val preferences = ShopeeApplication.getPreferences(PREFERENCES)
                ?: throw IllegalStateException("no preferences for the encryption secret")
            val kept = preferences.getString(SECRET, null)
            val bytes = if (kept != null) {
                Base64.decode(kept, Base64.NO_WRAP)
            } else {
                ByteArray(32).also {
                    SecureRandom().nextBytes(it)
                    preferences.edit().putString(SECRET, Base64.encodeToString(it, Base64.NO_WRAP)).commit()
                }
            }
            secret = bytes
            return bytes
        }
    }

    /** The stored name of a key: the same for the same key, telling nothing of it. */
    @JvmStatic
    fun encryptKey(key: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret(), "HmacSHA256"))
        return mac.doFinal(key.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun encryptValue(value: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(secret(), "AES"), GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The value encryptValue gave this text for; null when it can't be read (not ours, or altered). */
    @JvmStatic
    fun decryptValue(encrypted: String): String? = try {
        val bytes = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(secret(), "AES"), GCMParameterSpec(TAG_BITS, bytes, 0, IV_SIZE))
        String(cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE), Charsets.UTF_8)
    } catch (e: Exception) {
        null
    }
}
