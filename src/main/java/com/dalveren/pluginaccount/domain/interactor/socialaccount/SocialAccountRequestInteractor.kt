/*
 * Set request before calling execute; with none set, nothing is posted. Binding, unbinding and
 * plain listing all end in one RESULT post, and the linked platforms are read after the change, so
 * they show it.
 */
package com.dalveren.pluginaccount.domain.interactor.socialaccount

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.ApiService
import com.dalveren.plugins.accountfacade.network.AccountNetworkApi

/**
 * Runs [request] on the account server and posts ([RESULT]) its answer: the error code (0 when done)
 * and the platforms linked afterwards.
 */
class SocialAccountRequestInteractor(private val apiService: ApiService, private val eventBus: EventBus) {
    var request: AccountNetworkApi.Request? = null

    fun execute() {
        val request = request ?: return
        // Any request type other than GET_LINKED_ACCOUNTS or UNBIND is sent as a bind, with a
        // missing token sent as an empty string.
        val error = when (request.type) {
            AccountNetworkApi.RequestType.GET_LINKED_ACCOUNTS -> null
            AccountNetworkApi.RequestType.UNBIND -> apiService.unbindSocialAccount(request.platform)
            else -> apiService.bindSocialAccount(request.platform, request.token.orEmpty())
        }
        // Any non-null answer, even an empty one, gives -1; a listing gives 0.
        eventBus.post(RESULT, Result(if (error == null) 0 else -1, apiService.linkedSocialAccounts()))
    }

    class Result(val code: Int, val linkedPlatforms: Set<String>)

    companion object {
        const val RESULT = "SOCIAL_ACCOUNT_REQUEST_RESULT"
    }
}
