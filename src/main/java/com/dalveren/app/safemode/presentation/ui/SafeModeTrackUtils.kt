package com.dalveren.app.safemode.presentation.ui

import android.util.Log

object SafeModeTrackUtils {

    /**
     * Records that the app left safe mode and relaunched.
     */
    @JvmStatic
    fun trackSafeModeSuccessfulLaunch() {
        Log.i("SafeMode", "safe_mode_successful_launch")
    }
}
