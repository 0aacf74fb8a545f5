package com.dalveren.pluginaccount.domain.interactor.changepassword

import com.dalveren.pluginaccount.network.http.ApiService
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.network.request.ChangePasswordRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Has the account server change the password on the dispatcher and hands the answer (null, or the
 * server's message) to the listener.
 */
class ChangePasswordInteractor(
    val dispatcher: CoroutineDispatcher,
    val apiService: ApiService,
    val accountPluginMainApp: AccountPluginMainApp
) {
    var listener: ((String?) -> Unit)? = null

    fun execute(request: ChangePasswordRequest) {
        CoroutineScope(dispatcher).launch {
            val message = changePassword(request)
            listener?.invoke(message)
        }
    }

    suspend fun changePassword(request: ChangePasswordRequest): String? =
        withContext(dispatcher) { apiService.changePassword(request) }
}
