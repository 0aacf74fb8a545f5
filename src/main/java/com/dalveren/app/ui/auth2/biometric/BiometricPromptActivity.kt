/*
 * Runs a system biometric prompt tied to a keystore cipher and reports one result code to whoever
 * launched it. onCreate injects dependencies, reads the prompt type, request id, user id and entry
 * point from the intent, and calls startAuthentication at once. startAuthentication checks that a
 * strong biometric is available, then builds an encrypt cipher for type 1, or a decrypt cipher
 * over the user's stored data for type 2. It hands that cipher to BiometricPrompt with
 * EncryptAuthCallback or DecryptAuthCallback. The error exits shown here all pass through
 * finishWithError into finishWithResult, which answers the bridge callback, posts on the event bus
 * and finishes.
 */
package com.dalveren.app.ui.auth2.biometric

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.garena.android.appkit.event.EventData
import com.google.android.exoplayer2.source.b0
import com.dalveren.addon.biometricauth2.proto.BiometricAuthResponse
import com.dalveren.addon.common.BridgeResults
import com.dalveren.app.activity.ActivityComponent
import com.dalveren.app.activity.DaggerActivityComponent
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.processors.login.EnrollResultCallback
import com.dalveren.app.ui.base.BaseEvent
import com.dalveren.app.ui.common.ProgressController
import com.dalveren.app.util.ActivityEventListener
import com.dalveren.app.util.EventBus
import com.dalveren.br.R
import com.dalveren.szconfigurationcenter.ConfigCenter
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject

class BiometricPromptActivity : AppCompatActivity(), ActivityEventListener {
    /**
     * These are defaults for when the intent lacks the extra, and onCreate overwrites them;
     * promptType picks the branch in startAuthentication, where 1 encrypts and 2 decrypts.
     */
    private var promptType: Int = 1
    private var requestId: String = "-1"
    private var userId: Long = 0L
    private var entryPoint: Int = 8

    @Inject
    lateinit var presenter: BiometricPromptPresenter
    private lateinit var activityHelper: ActivityComponent

    /**
     * Both launchers are registered in field initializers, during construction, because
     * registerForActivityResult must be called before the activity reaches STARTED.
     */
    private val enrollLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        EnrollResultCallback(this)
    )

    private val credentialLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        b0(this)
    )

    @Inject
    lateinit var progress: ProgressController

    @Inject
    lateinit var dataEventBus: EventBus

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Inject ActivityComponent
        val shopeeApplication = ShopeeApplication.getInstance()
        // Injection must run before presenter, progress or dataEventBus are read, since they are
        // lateinit fields filled by inject.
        activityHelper = DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this, this))
            .appUser(shopeeApplication.appUser)
            .build()
        activityHelper.inject(this)

        // Read intent data
        promptType = intent.getIntExtra("KEY_INPUT_PROMPT_TYPE", 1)
        // A missing request id becomes an empty string, not the field default, and
        // finishWithResult compares it with BiometricCallbackHolder.requestId.
        requestId = intent.getStringExtra("KEY_INPUT_REQUEST_ID") ?: ""
        userId = intent.getLongExtra("KEY_INPUT_USER_ID", 0L)
        entryPoint = intent.getIntExtra("KEY_ENTRY_POINT", 8)

        // Initialize presenter
        presenter.view = this
        presenter.eventBusReceiver.register()
        presenter.userId = userId

        // Start system biometric prompt immediately
        startAuthentication(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.eventBusReceiver.unregister()
    }

    /**
     * attemptEnroll decides what happens when no strong biometric is enrolled. With true on API
     * 30+, enrollLauncher opens the system enrollment screen; with false, the call toasts and
     * finishes with code 1. For example, onCreate passes true, so on an API 33 device with no
     * fingerprint, Settings opens.
     */
    fun startAuthentication(attemptEnroll: Boolean) {
        val biometricManager = BiometricManager.from(this)
        val canAuthenticate = biometricManager.canAuthenticate(
            BiometricManager.Authenticators.BIOMETRIC_STRONG
        )

        // Only BIOMETRIC_SUCCESS lets control reach the prompt; every other status finishes with
        // an error and returns.
        when (canAuthenticate) {
            BiometricManager.BIOMETRIC_SUCCESS -> {}
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                if (attemptEnroll) {
                    // Settings.ACTION_BIOMETRIC_ENROLL exists only from API 30, so older devices
                    // get a manual-setup toast and code 1 instead.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val enrollIntent = Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
                            putExtra(
                                Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                                BiometricManager.Authenticators.BIOMETRIC_STRONG
                            )
                        }
                        enrollLauncher.launch(enrollIntent)
                    } else {
                        showToast(ConfigCenter.getString(R.string.sp_label_set_up_fingerprint_manually))
                        finishWithError(1)
                    }
                } else {
                    showToast(ConfigCenter.getString(R.string.sp_label_set_up_fingerprint_manually))
                    finishWithError(1)
                }
                return
            }
            else -> {
                // Any other status, such as no hardware or hardware unavailable, is reported as
                // code 2.
                showToast(ConfigCenter.getString(R.string.sp_error_internal_unsupported_biometric))
                finishWithError(2)
                return
            }
        }

        // Below API 23 the prompt is refused with the same code 2 used for unsupported hardware.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showToast(ConfigCenter.getString(R.string.sp_error_internal_unsupported_biometric))
            finishWithError(2)
            return
        }

        when (promptType) {
            1 -> {
                // Any exception while getting the cipher or key, or while initialising it, becomes
                // null and is reported as -10001.
                val cipher = runCatching {
                    val encryptCipher = BiometricCrypto.getCipher()
                    // Both branches pass the same alias and arguments to getOrCreateKey, so data
                    // encrypted here can be decrypted by the type 2 branch.
                    encryptCipher.init(
                        Cipher.ENCRYPT_MODE,
                        BiometricCrypto.getOrCreateKey("shopee_biometric_encryption_key", false)
                    )
                    encryptCipher
                }.getOrNull()

                if (cipher == null) {
                    finishWithError(-10001)
                    return
                }

                // The callback gets the same cipher instance that the prompt unlocks through the
                // CryptoObject.
                val callback = EncryptAuthCallback(this, cipher)
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(ConfigCenter.getString(R.string.sp_label_authorize_biometric_title))
                    .setSubtitle(ConfigCenter.getString(R.string.sp_label_authorize_biometric_subtitle))
                    .setDescription(null)
                    .setDeviceCredentialAllowed(false)
                    .setNegativeButtonText(ConfigCenter.getString(R.string.sp_label_cancel))
                    .build()
                authenticate(promptInfo, cipher, callback)
            }

            2 -> {
                // If this user has no stored data, the call ends with code 3 before any key work,
                // since decryption needs the IV saved with that data.
                val data = BiometricCrypto.getEncryptedData(userId)
                if (data == null) {
                    showToast(ConfigCenter.getString(R.string.sp_error_internal_no_encrypted_data))
                    finishWithError(3)
                    return
                }

                val iv = data.iv
                val cipher = runCatching {
                    val decryptCipher = BiometricCrypto.getCipher()
                    val key = BiometricCrypto.getOrCreateKey("shopee_biometric_encryption_key", false)
                    // GCM decryption uses a 128-bit tag length and the IV stored with the data;
                    // any init failure maps to -10002.
                    decryptCipher.init(
                        Cipher.DECRYPT_MODE,
                        key,
                        GCMParameterSpec(
                            128,
                            iv
                        )
                    )
                    decryptCipher
                }.getOrNull()

                if (cipher == null) {
                    finishWithError(-10002)
                    return
                }

                val callback = DecryptAuthCallback(this, data, cipher)
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(ConfigCenter.getString(R.string.sp_label_authorize_biometric_title))
                    .setSubtitle(null)
                    .setDescription(null)
                    .setDeviceCredentialAllowed(false)
                    .setNegativeButtonText(ConfigCenter.getString(R.string.sp_label_cancel))
                    .build()
                authenticate(promptInfo, cipher, callback)
            }
        }
    }

    /**
     * Rebuilds the PromptInfo by copying its fields and adding BIOMETRIC_STRONG as the allowed
     * authenticator. Any exception while creating or showing the prompt finishes with -10000.
     */
    private fun authenticate(
        promptInfo: BiometricPrompt.PromptInfo,
        cipher: Cipher,
        callback: BiometricPrompt.AuthenticationCallback
    ) {
        runCatching {
            val executor = ContextCompat.getMainExecutor(applicationContext)
            val prompt = BiometricPrompt(this, executor, callback)
            val rebuiltPromptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(promptInfo.title)
                .setSubtitle(promptInfo.subtitle)
                .setDescription(promptInfo.description)
                .setDeviceCredentialAllowed(promptInfo.isDeviceCredentialAllowed)
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .setNegativeButtonText(promptInfo.negativeButtonText ?: "")
                .build()
            prompt.authenticate(rebuiltPromptInfo, BiometricPrompt.CryptoObject(cipher))
        }.onFailure {
            finishWithError(-10000)
        }
    }

    fun hideProgress() {
        progress.hide()
    }

    // region Helpers

    // On lockout, fall back to confirming the device credential instead
    fun tryDeviceCredentialPrompt(errorCode: Int): Boolean {
        // Only the two lockout errors qualify; for any other error it returns false and the caller
        // handles it.
        if (errorCode != BiometricPrompt.ERROR_LOCKOUT &&
            errorCode != BiometricPrompt.ERROR_LOCKOUT_PERMANENT
        ) {
            return false
        }
        val kgm = getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        // The intent is null when KeyguardManager is missing or no secure lock screen is set, and
        // then false is returned.
        val intent = kgm?.createConfirmDeviceCredentialIntent(
            ConfigCenter.getString(R.string.sp_label_enter_device_credential_title),
            ConfigCenter.getString(R.string.sp_label_enter_device_credential_desc)
        )
        if (intent != null) {
            credentialLauncher.launch(intent)
            return true
        }
        return false
    }

    /**
     * The bridge callback is invoked only when it was registered for this activity's requestId,
     * while the event bus post under BIOMETRIC_PROMPT_RESULT always happens.
     */
    fun finishWithResult(result: BiometricResult) {
        // Deliver the result to the bridge callback registered for this request
        if (BiometricCallbackHolder.requestId == requestId) {
            BiometricCallbackHolder.callback?.invoke(
                BridgeResults.toResult(BiometricAuthResponse(result.code))
            )
        }
        dataEventBus.post("BIOMETRIC_PROMPT_RESULT", EventData(result))
        finish()
    }

    fun finishWithError(errorCode: Int) {
        finishWithResult(BiometricResult.Error(errorCode))
    }

    // Maps BiometricPrompt error codes to the result codes reported to callers
    fun mapErrorCode(errorCode: Int): Int {
        // For example, ERROR_LOCKOUT_PERMANENT becomes 10009, while ERROR_TIMEOUT falls to -10000,
        // the same code used when the prompt fails to start.
        return when (errorCode) {
            BiometricPrompt.ERROR_LOCKOUT -> 10007
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> 10013
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> 10009
            BiometricPrompt.ERROR_USER_CANCELED -> 10010
            else -> -10000
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // endregion

    override fun onEventStart(event: BaseEvent<*>?) {}
    override fun onEventEnd(event: BaseEvent<*>?) {}

    companion object {
        const val DEFAULT_CODE: Int = 0
    }
}
