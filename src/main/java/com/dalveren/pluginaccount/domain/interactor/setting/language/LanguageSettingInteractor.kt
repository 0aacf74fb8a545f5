package com.dalveren.pluginaccount.domain.interactor.setting.language

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.plugins.accountfacade.configuration.AccountConfiguration

/** Saves the chosen language (none chosen keeps the one set) and tells the screen through the plugin's event bus. */
class LanguageSettingInteractor(
    private val configuration: AccountConfiguration,
    private val eventBus: EventBus
) {
    fun execute(locale: String? = null) {
        val settings = configuration.userSettings
        if (locale != null) {
            settings.locale = locale
            configuration.save(settings)
        }
        eventBus.post(EVENT_LANGUAGE_SAVED, settings.locale)
    }

    companion object {
        const val EVENT_LANGUAGE_SAVED = "LANGUAGE_SETTING_SAVED"
    }
}
