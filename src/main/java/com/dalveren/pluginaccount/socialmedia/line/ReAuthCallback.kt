/*
 * Links the prompt's buttons to the page. The positive button looks up LINE's login through the
 * service router and starts it. The negative button hands control to the page's onCancel.
 */
package com.dalveren.pluginaccount.socialmedia.line

import com.dalveren.br.R
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.user.externalaccount.line.LineAccountApi

/** The re-authorisation prompt's buttons: Allow opens LINE's login for the page's result (30), Later cancels. */
class ReAuthCallback(private val activity: LineReAuthActivity) : MaterialDialog.DialogCallback() {
    override fun onPositive(dialog: MaterialDialog) {
        val lineAccountApi = ServiceRouter.getService(LineAccountApi::class.java)
        // If no LINE service is registered, the page shows the app-open error and closes instead
        // of starting a login.
        if (lineAccountApi == null) {
            activity.showErrorAndFinish(ConfigCenter.string(R.string.pluginaccount_reauth_line_app_open_error))
            return
        }
        // The page gets LINE's answer in its activity result under request code 30, so the page's
        // result handling must use the same number.
        activity.startActivityForResult(lineAccountApi.loginIntent(), 30)
    }

    override fun onNegative(dialog: MaterialDialog) {
        activity.onCancel()
    }
}
