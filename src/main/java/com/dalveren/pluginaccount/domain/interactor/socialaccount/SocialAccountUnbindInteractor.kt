package com.dalveren.pluginaccount.domain.interactor.socialaccount

import com.dalveren.pluginaccount.event.EventBus

/** Asks ([UNBIND]) for [platform]'s link to be removed. */
class SocialAccountUnbindInteractor(private val eventBus: EventBus) {
    var platform = ""

    fun execute() = eventBus.post(UNBIND, platform)

    companion object {
        const val UNBIND = "SOCIAL_ACCOUNT_UNBIND"
    }
}
