package com.dalveren.shopeepaysdk.auth.ui

import androidx.lifecycle.Observer

/**
 * While the biometric prompt shows, the guide's buttons can't be pressed.
 */
class GuideStateObserver(private val activity: BiometricGuideActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.findViewById<android.view.View>(com.dalveren.br.dfpluginshopeepay.R.id.use_button)?.isEnabled = !value
        activity.findViewById<android.view.View>(com.dalveren.br.dfpluginshopeepay.R.id.later_button)?.isEnabled = !value
    }
}
