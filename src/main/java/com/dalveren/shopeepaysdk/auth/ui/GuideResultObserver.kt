package com.dalveren.shopeepaysdk.auth.ui

import android.app.Activity
import androidx.lifecycle.Observer
import com.dalveren.shopeepaysdk.auth.biometric.BiometricAuthManager

/**
 * A passed biometric check is reported to the caller and closes the guide.
 */
class GuideResultObserver(private val activity: BiometricGuideActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) {
            BiometricAuthManager.Holder.instance.onAuthSuccess()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
