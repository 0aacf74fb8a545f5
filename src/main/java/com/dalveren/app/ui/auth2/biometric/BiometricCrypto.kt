/*
 * Keeps the biometric login's AES key in the Android key store and each user's encrypted secret in
 * shared preferences. getOrCreateKey and getCipher supply the GCM key and cipher, and
 * saveEncryptedData and getEncryptedData write and read a user's ciphertext and IV as Base64.
 */
package com.dalveren.app.ui.auth2.biometric

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import me.lwn.library.globalcontext.a
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * The biometric login's key (in the Android key store, usable only after biometric
 * authentication) and each user's secret encrypted with it (in shared preferences).
 */
object BiometricCrypto {
    private const val KEY_STORE = "AndroidKeyStore"
    private const val PREFS = "biometric_encrypted_data"

    class EncryptedData(val ciphertext: ByteArray, val iv: ByteArray)

    @JvmStatic
    fun getCipher(): Cipher = Cipher.getInstance("AES/GCM/NoPadding")

    @JvmStatic
    fun getOrCreateKey(alias: String, invalidatedByBiometricEnrollment: Boolean): SecretKey {
        /**
         * The key store must be loaded with load(null) before it can be queried.
         */
        val keyStore = KeyStore.getInstance(KEY_STORE).apply { load(null) }
        (keyStore.getKey(alias, null) as? SecretKey)?.let { return it }
        /**
         * This is reached only when no secret key exists under the alias, so an existing key is
         * reused and never replaced.
         */
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        /**
         * The key can encrypt and decrypt only after the user authenticates. When
         * invalidatedByBiometricEnrollment is true, the key becomes unusable once new biometrics
         * are enrolled.
         */
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment)
                .build()
        )
        return generator.generateKey()
    }

    @JvmStatic
    fun getEncryptedData(userId: Long): EncryptedData? {
        val prefs = a.a()!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing ciphertext or IV returns null; for example, user 42 needs both data_42 and
        // iv_42.
        val ciphertext = prefs.getString("data_$userId", null) ?: return null
        val iv = prefs.getString("iv_$userId", null) ?: return null
        return EncryptedData(Base64.decode(ciphertext, Base64.NO_WRAP), Base64.decode(iv, Base64.NO_WRAP))
    }

    @JvmStatic
    fun saveEncryptedData(userId: Long, data: EncryptedData) {
        a.a()!!.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString("data_$userId", Base64.encodeToString(data.ciphertext, Base64.NO_WRAP))
            .putString("iv_$userId", Base64.encodeToString(data.iv, Base64.NO_WRAP))
            .apply()
    }
}
