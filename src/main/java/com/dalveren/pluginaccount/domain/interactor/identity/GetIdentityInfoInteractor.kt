package com.dalveren.pluginaccount.domain.interactor.identity

import com.dalveren.pluginaccount.network.http.ApiService
import com.dalveren.pluginaccount.network.http.data.IdentityInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Asks the account server for the user's identity on file, answering on the dispatcher. */
class GetIdentityInfoInteractor(private val dispatcher: CoroutineDispatcher, private val accountApi: ApiService) {
    fun execute(onResult: (IdentityInfo) -> Unit): Job =
        CoroutineScope(dispatcher).launch { onResult(accountApi.getIdentityInfo()) }
}
