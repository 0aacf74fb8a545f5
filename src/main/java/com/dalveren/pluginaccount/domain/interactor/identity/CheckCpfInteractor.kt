package com.dalveren.pluginaccount.domain.interactor.identity

import com.dalveren.pluginaccount.network.http.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Asks the account server whether another account holds the CPF, answering on the dispatcher. */
class CheckCpfInteractor(private val dispatcher: CoroutineDispatcher, private val accountApi: ApiService) {
    fun execute(cpf: String, onResult: (Boolean) -> Unit): Job =
        CoroutineScope(dispatcher).launch { onResult(accountApi.isCpfRegistered(cpf)) }
}
