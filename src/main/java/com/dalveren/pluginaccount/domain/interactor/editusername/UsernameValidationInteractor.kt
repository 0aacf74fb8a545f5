package com.dalveren.pluginaccount.domain.interactor.editusername

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.ApiService

/**
 * Asks the account server whether a username may be used and posts the answer (0, or the error)
 * as USERNAME_VALIDATED.
 */
class UsernameValidationInteractor(val eventBus: EventBus, val apiService: ApiService) {
    fun validate(username: String) {
        eventBus.post(EVENT, apiService.checkUsername(username))
    }

    companion object {
        const val EVENT = "USERNAME_VALIDATED"
    }
}
