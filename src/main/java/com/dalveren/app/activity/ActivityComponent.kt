package com.dalveren.app.activity

import com.dalveren.app.maintenance.ui.MaintenanceModeActivity
import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity

/**
 * One screen's component: built from the signed-in user and the screen's ActivityModule.
 */
interface ActivityComponent {
    fun inject(activity: MaintenanceModeActivity)

    fun inject(activity: BiometricPromptActivity)
}
