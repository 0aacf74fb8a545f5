package com.dalveren.addon.commonerrorhandler

import android.app.Activity

/**
 * Shows the app's common error screens, toasts and dialogs for a page, by
 * [CommonErrorType] index, and carries out the page's error actions.
 */
interface CommonErrorHandler {
    fun showNetworkTroubleshootingPage(activity: Activity)

    fun showToast(activity: Activity, type: Int)

    fun showDialog(activity: Activity, type: Int, callback: DialogCallback)

    fun retryOnCurrentPage(id: String?)

    fun goBackToPreviousPage(activity: Activity, id: String?)

    fun cleanActions(id: String?)

    fun showJSCrashError(activity: Activity, message: String?)

    /** Told which button closed an error dialog. */
    interface DialogCallback {
        fun onAction(action: Int)
    }

    companion object {
        const val ACTION_CLOSE = 0
        const val ACTION_RETRY = 1
    }
}
