package com.dalveren.pluginaccount.ui.setting.language

import com.dalveren.pluginaccount.domain.interactor.setting.language.LanguageSettingInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.plugins.accountfacade.configuration.AccountConfiguration

/** The language screen's presenter: once the interactor has saved the language, the screen stops loading and closes. */
class LanguageSettingPresenter(
    val configuration: AccountConfiguration,
    val interactor: LanguageSettingInteractor,
    private val eventBus: EventBus
) {
    lateinit var view: LanguageSettingActivity
    private val onSaved: (Any?) -> Unit = { onSaved() }

    fun attach(view: LanguageSettingActivity) {
        this.view = view
        eventBus.unregister(onSaved)
        eventBus.register(LanguageSettingInteractor.EVENT_LANGUAGE_SAVED, onSaved)
    }

    /** Shows the saved language again: the screen is set up anew. */
    fun refresh() {
        view.recreate()
    }

    private fun onSaved() {
        eventBus.unregister(onSaved)
        view.loadingProgress.hide()
        view.finish()
    }
}
