package com.dalveren.app.safemode.presentation.ui

import com.dalveren.leego.codepush.ITaskResult

/**
 * The recover screen's answer to code-push recovery: a successful recovery relaunches the app;
 * after a failed one the screen stays, and the user picks update, reset or home.
 */
class RecoverCallback(private val activity: SafeModeRecoverActivity) : ITaskResult {
    override fun onResult(isSuccess: Boolean) {
        if (isSuccess) {
            activity.clearSafeModeState()
            activity.restartApp()
        }
    }
}
