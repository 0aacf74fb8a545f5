package com.dalveren.shopeepaysdk.auth.ui

import androidx.lifecycle.Observer

/**
 * A failed or cancelled biometric check is reported to the caller and closes the guide.
 */
class GuideErrorObserver(private val activity: BiometricGuideActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.notifyErrorAndReset(value)
        activity.finish()
    }
}
