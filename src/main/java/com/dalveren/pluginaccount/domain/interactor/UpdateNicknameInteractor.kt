package com.dalveren.pluginaccount.domain.interactor

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.ApiService

/**
 * Has the account server change the nickname and posts the answer (null, or the server's message)
 * as NICKNAME_UPDATED.
 */
class UpdateNicknameInteractor(val eventBus: EventBus, val apiService: ApiService) {
    var nickname = ""

    fun execute() {
        eventBus.post(EVENT, apiService.updateNickname(nickname))
    }

    companion object {
        const val EVENT = "NICKNAME_UPDATED"
    }
}
