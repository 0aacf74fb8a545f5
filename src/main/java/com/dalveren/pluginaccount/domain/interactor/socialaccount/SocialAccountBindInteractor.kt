package com.dalveren.pluginaccount.domain.interactor.socialaccount

import com.dalveren.pluginaccount.event.EventBus

/** Asks ([BIND]) for the sign-in that links [platform]. */
class SocialAccountBindInteractor(private val eventBus: EventBus) {
    var platform = ""

    fun execute() = eventBus.post(BIND, platform)

    companion object {
        const val BIND = "SOCIAL_ACCOUNT_BIND"
    }
}
