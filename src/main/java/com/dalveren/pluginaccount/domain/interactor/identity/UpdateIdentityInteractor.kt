package com.dalveren.pluginaccount.domain.interactor.identity

import com.dalveren.pluginaccount.network.http.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Has the account server keep the user's identity, answering on the dispatcher with null or the server's message. */
class UpdateIdentityInteractor(private val dispatcher: CoroutineDispatcher, private val accountApi: ApiService) {
    fun execute(cpf: String, name: String, birthday: String, onResult: (String?) -> Unit): Job =
        CoroutineScope(dispatcher).launch { onResult(accountApi.updateIdentity(cpf, name, birthday)) }
}
