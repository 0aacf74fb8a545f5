/*
 * Routes a recover task's outcome back to a SafeModeActivity. Success resets the crash count and
 * relaunches the app; failure opens SafeModeResetActivity and closes the current screen.
 */
package com.dalveren.app.safemode.presentation.ui

import android.content.Intent
import com.dalveren.leego.codepush.ITaskResult

class RecoverResultListener(private val activity: SafeModeActivity) : ITaskResult {
    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) {
            activity.clearSafeModeState()
            activity.restartApp()
        } else {
            activity.startActivity(Intent(activity, SafeModeResetActivity::class.java))
            activity.finish()
        }
    }

}
