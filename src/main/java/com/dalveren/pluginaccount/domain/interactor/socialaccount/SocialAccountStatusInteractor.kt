package com.dalveren.pluginaccount.domain.interactor.socialaccount

import com.dalveren.pluginaccount.event.EventBus

/** Tells the social accounts page ([STATUS]) to show each platform's link state again. */
class SocialAccountStatusInteractor(private val eventBus: EventBus) {
    fun execute() = eventBus.post(STATUS, null)

    companion object {
        const val STATUS = "SOCIAL_ACCOUNT_STATUS"
    }
}
