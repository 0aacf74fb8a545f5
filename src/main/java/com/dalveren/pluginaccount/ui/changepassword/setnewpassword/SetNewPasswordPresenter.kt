package com.dalveren.pluginaccount.ui.changepassword.setnewpassword

import android.widget.Toast
import com.dalveren.pluginaccount.domain.interactor.changepassword.ChangePasswordInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.RequestManager
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.param.IvsChangePasswordParam
import com.dalveren.plugins.accountfacade.data.popdata.BasePopData
import com.dalveren.plugins.accountfacade.network.request.ChangePasswordRequest
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * The set-new-password screen's presenter: a changed password shows the screen's dialog, a refused
 * one the server's message; once the app has taken the change (PASSWORD_CHANGED) the screen is left
 * with its page and purpose handed back.
 */
class SetNewPasswordPresenter(
    val eventBus: EventBus,
    val requestManager: RequestManager,
    val changePasswordInteractor: ChangePasswordInteractor
) {
    val scope = MainScope()
    private var view: SetNewPasswordActivity? = null

    private val onPasswordChanged: (Any?) -> Unit = {
        view?.let { it.navigator.pop(it, BasePopData(it.pageName, it.paramFromIntent().purpose).toJson()) }
    }

    fun attach(view: SetNewPasswordActivity) {
        this.view = view
        changePasswordInteractor.listener = ::onAnswer
        eventBus.register(AccountPluginMainApp.PASSWORD_CHANGED, onPasswordChanged)
    }

    fun detach() {
        eventBus.unregister(onPasswordChanged)
        changePasswordInteractor.listener = null
        view = null
        scope.cancel()
    }

    /** Changes the password with the token of the change that the identity verification allowed. */
    suspend fun changePasswordWithIvs(newPassword: String, param: IvsChangePasswordParam) {
        onAnswer(
            changePasswordInteractor.changePassword(
                ChangePasswordRequest(null, null, param.changePasswordToken, null, null, newPassword)
            )
        )
    }

    private fun onAnswer(message: String?) {
        val view = view ?: return
        if (message == null) {
            view.showPasswordChangedDialog()
        } else {
            view.hideLoading()
            Toast.makeText(view, message, Toast.LENGTH_LONG).show()
        }
    }
}
