package com.dalveren.pluginaccount.ui.changepassword.checkchangepassword

import com.dalveren.pluginaccount.network.http.ApiService
import kotlinx.coroutines.MainScope

/**
 * Asks the account server whether the password change needs the identity verification first: with
 * its tokens the screen goes to the verification, else on to the next step.
 */
class ChangePasswordPresenter(val apiService: ApiService) {
    val scope = MainScope()
    var view: ChangePasswordView? = null

    fun attachView(view: ChangePasswordView?) {
        this.view = view
    }

    suspend fun checkChangePassword(flowType: Int) {
        view?.showLoading()
        val tokens = apiService.checkChangePassword(flowType)
        view?.hideLoading()
        if (tokens == null) {
            view?.onNextStepRequested()
        } else {
            view?.onVerified(tokens.first, tokens.second, flowType)
        }
    }
}
