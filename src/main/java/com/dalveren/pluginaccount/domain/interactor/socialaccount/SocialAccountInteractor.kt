package com.dalveren.pluginaccount.domain.interactor.socialaccount

import com.dalveren.pluginaccount.network.http.ApiService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Has the account server take a social account's token, answering on the dispatcher with null or the server's message. */
class SocialAccountInteractor(private val dispatcher: CoroutineDispatcher, private val apiService: ApiService) {
    fun exchangeLineToken(accessToken: String, onResult: (String?) -> Unit): Job =
        CoroutineScope(dispatcher).launch { onResult(apiService.exchangeLineToken(accessToken)) }
}
