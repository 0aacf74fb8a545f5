/*
 * Shows a guide screen offering biometric authentication, with a use button and a later button.
 * The layout is bound by hand. initView then logs an analytics event with the biometric type,
 * observes the view model's state, result and error live data, and wires both buttons. Each
 * outcome goes through the shared BiometricAuthManager holder instance: when biometrics are ready,
 * the use button starts view model auth with the manager's callback and forAuth value, while the
 * later button, a not-ready state and back press close the screen and report an error code.
 */
package com.dalveren.shopeepaysdk.auth.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.dalveren.br.dfpluginshopeepay.R
import com.dalveren.debouncelib.DebounceClickListener
import com.dalveren.debouncelib.Debouncer
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.dalveren.shopeepaysdk.auth.biometric.BiometricAuthManager
import com.dalveren.shopeepaysdk.auth.common.AuthErrorCode
import com.dalveren.shopeepaysdk.auth.common.AuthErrorMapper
import com.dalveren.shopeepaysdk.auth.databinding.ActivityBiometricGuideBinding
import com.dalveren.shopeepaysdk.auth.util.AuthAnalytics
import com.dalveren.shopeepaysdk.common.ui.BaseBindingActivity
import com.dalveren.ui.component.button.PButton
import com.ixbevo.basesdk.util.SppTracker

class BiometricGuideActivity: BaseBindingActivity<ActivityBiometricGuideBinding, BiometricGuideViewModel>() {

    override val viewModelClazz: Class<BiometricGuideViewModel>
        get() = BiometricGuideViewModel::class.java

    // Binds the layout's views; a missing view is reported with the id that was looked up last
    override fun createViewBinding(inflater: LayoutInflater): ActivityBiometricGuideBinding {
        val view = inflater.inflate(R.layout.spp_activity_biometric_guide, null, false)
        // Example: if biometric_image is found but bottom_tip is not, missingId is left at
        // R.id.bottom_tip, and getResourceName turns that id into the name shown in the exception.
        var missingId = R.id.biometric_image
        val biometricImage = view.findViewById<ImageView>(R.id.biometric_image)
        if (biometricImage != null) {
            missingId = R.id.bottom_tip
            val bottomTip = view.findViewById<TextView>(R.id.bottom_tip)
            if (bottomTip != null) {
                missingId = R.id.later_button
                val laterButton = view.findViewById<PButton>(R.id.later_button)
                if (laterButton != null) {
                    missingId = R.id.top_tip
                    val topTip = view.findViewById<TextView>(R.id.top_tip)
                    if (topTip != null) {
                        missingId = R.id.use_button
                        val useButton = view.findViewById<PButton>(R.id.use_button)
                        if (useButton != null) {
                            // The inflated root is cast to ConstraintLayout, so the layout's root
                            // element must be one, or this throws ClassCastException.
                            return ActivityBiometricGuideBinding(
                                view as ConstraintLayout,
                                biometricImage, bottomTip, laterButton, topTip, useButton
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView(bundle: Bundle) {
        // The same map is passed to the open-screen analytics event and to both click tracks, so
        // each of those events carries biometric_type.
        val shopeePayMap = JsonObject()
        shopeePayMap.addProperty("biometric_type", BiometricAuthManager.Holder.instance.getBiometricType())
        AuthAnalytics.trackEvent("shopee_pay_biometric_id_authentication", shopeePayMap)
        viewModel.stateLiveData.observe(this, GuideStateObserver(this))

        val useButton: View? = binding.useButton
        // Clicks on the use button pass through a DebounceClickListener built on a Debouncer bound
        // to the same view with an interval argument of 500.
        val debouncer = Debouncer(useButton, 500)
        useButton?.setOnClickListener(DebounceClickListener(debouncer) {
            SppTracker.track("guide_click_use_bio", shopeePayMap)
            // When biometrics are not ready, no auth is started; CODE_SYSTEM_ERROR is reported and
            // the screen closes.
            if (BiometricAuthManager.Holder.instance.isBiometricReady) {
                viewModel.auth(
                    this,
                    BiometricAuthManager.Holder.instance.callback,
                    BiometricAuthManager.Holder.instance.forAuth
                )
            } else {
                BiometricAuthManager.Holder.instance.onAuthError(AuthErrorCode.CODE_SYSTEM_ERROR)
                finish()
            }
        })
        binding.laterButton.setOnClickListener {
            SppTracker.track("guide_click_later_bio", shopeePayMap)
            // finish is called before the error is reported. The code depends on readiness:
            // CODE_TIP_SETTING_LATER when biometrics are ready, CODE_SYSTEM_ERROR otherwise.
            finish()
            if (BiometricAuthManager.Holder.instance.isBiometricReady) {
                BiometricAuthManager.Holder.instance.onAuthError(AuthErrorCode.CODE_TIP_SETTING_LATER)
            } else {
                BiometricAuthManager.Holder.instance.onAuthError(AuthErrorCode.CODE_SYSTEM_ERROR)
            }
        }

        // The outcome of viewModel.auth arrives through these two observers, each holding this
        // activity.
        viewModel.resultLiveData.observe(this, GuideResultObserver(this))
        viewModel.errorLiveData.observe(this, GuideErrorObserver(this))

        SppTracker.track("guide_open_bio")

    }

    /**
     * The same errorCode is sent as both code arguments, and its mapped message as both message
     * arguments. The manager's callback is then set to null, so later calls here reach no
     * callback.
     */
    fun notifyErrorAndReset(errorCode: Int) {
        val biometricManager = BiometricAuthManager.Holder.instance
        val callback: ICallback<Unit>? = biometricManager.callback
        callback?.onError(
            errorCode, errorCode,
            AuthErrorMapper.toMessage(errorCode),
            AuthErrorMapper.toMessage(errorCode)
        )
        biometricManager.callback = null
    }

    override fun onBackPressed() {
        // Unlike the buttons, which use onAuthError, back press reports through
        // notifyErrorAndReset, which also clears the manager's callback.
        if (!this.isFinishing) {
            finish()
        }
        // 若直接退出，也通知上层回调
        notifyErrorAndReset(7)
        finish()

    }

    companion object {
        const val RESULT_NONE = 0
    }
}
