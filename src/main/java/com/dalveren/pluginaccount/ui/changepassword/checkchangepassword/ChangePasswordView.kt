/*
 * ChangePasswordPresenter calls showLoading and hideLoading around the server check, then calls
 * either onNextStepRequested or onVerified with both tokens.
 */
package com.dalveren.pluginaccount.ui.changepassword.checkchangepassword

/**
 * What the change-password check tells its screen.
 */
interface ChangePasswordView {
    fun showChangePasswordDeniedDialog()

    fun onVerified(ivsToken: String, changePasswordToken: String, flowType: Int)

    fun showLoading()

    fun hideLoading()

    fun showError(message: String?)

    fun retryPresenter()

    fun onNextStepRequested()
}
