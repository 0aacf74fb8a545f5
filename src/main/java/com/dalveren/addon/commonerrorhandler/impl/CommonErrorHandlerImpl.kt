package com.dalveren.addon.commonerrorhandler.impl

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.widget.Toast
import com.dalveren.addon.commonerrorhandler.CommonErrorHandler
import com.dalveren.addon.commonerrorhandler.CommonErrorType
import com.dalveren.addon.commonerrorhandler.consts.ErrorCategory
import com.dalveren.addon.commonerrorhandler.impl.proto.ErrorActions
import com.dalveren.addon.commonerrorhandler.impl.ui.network.NetworkTroubleShootingActivity
import com.dalveren.br.R

/**
 * Shows an error's message by its category (no network, server error, anything else); an error
 * dialog offers to try again or to close. A page's error actions are kept by its id: retrying runs
 * the page's retry, going back its own going back, or closes the page when it has none.
 */
class CommonErrorHandlerImpl : CommonErrorHandler {
    private val actions = HashMap<String, ErrorActions>()

    override fun showNetworkTroubleshootingPage(activity: Activity) {
        activity.startActivity(Intent(activity, NetworkTroubleShootingActivity::class.java))
    }

    override fun showToast(activity: Activity, type: Int) {
        Toast.makeText(activity, message(type), Toast.LENGTH_SHORT).show()
    }

    override fun showDialog(activity: Activity, type: Int, callback: CommonErrorHandler.DialogCallback) {
        AlertDialog.Builder(activity)
            .setMessage(message(type))
            .setPositiveButton(R.string.common_error_retry) { _, _ -> callback.onAction(CommonErrorHandler.ACTION_RETRY) }
            .setNegativeButton(R.string.common_error_close) { _, _ -> callback.onAction(CommonErrorHandler.ACTION_CLOSE) }
            .setCancelable(false)
            .show()
    }

    override fun retryOnCurrentPage(id: String?) {
        actions[id]?.retryAction?.invoke()
    }

    override fun goBackToPreviousPage(activity: Activity, id: String?) {
        actions.remove(id)?.goBackAction?.invoke() ?: activity.finish()
    }

    override fun cleanActions(id: String?) {
        actions.remove(id)
    }

    /** A page's script crashed: the page can't go on, so closing the message closes the page. */
    override fun showJSCrashError(activity: Activity, message: String?) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.common_error_something_wrong)
            .setMessage(message)
            .setPositiveButton(R.string.common_error_close) { _, _ -> activity.finish() }
            .setCancelable(false)
            .show()
    }

    private fun message(type: Int): Int =
        when (CommonErrorType.values().getOrNull(type)?.category) {
            ErrorCategory.NETWORK_ERROR -> R.string.network_troubleshooting_no_network
            ErrorCategory.SERVER_ERROR -> R.string.common_error_server
            else -> R.string.common_error_something_wrong
        }
}
