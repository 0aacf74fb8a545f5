package com.dalveren.pluginaccount.domain.interactor.editusername

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.ApiService

/**
 * Has the account server change the username and posts the answer (0, or the error) as
 * USERNAME_EDITED.
 */
class EditUsernameInteractor(val eventBus: EventBus, val apiService: ApiService) {
    fun editUsername(username: String) {
        eventBus.post(EVENT, apiService.changeUsername(username))
    }

    companion object {
        const val EVENT = "USERNAME_EDITED"
    }
}
