package com.dalveren.pluginaccount.domain.interactor.profile

import com.dalveren.pluginaccount.network.http.RequestManager

/** Asks for the user's identity check, posted as RequestManager.IDENTITY_LOADED. */
class IdentityStatusInteractor(private val requestManager: RequestManager) {
    fun execute() {
        requestManager.getIdentity()
    }
}
