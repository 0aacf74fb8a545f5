package com.dalveren.pluginaccount.ui.changepassword.checkpassword

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.RequestManager

/**
 * The check-password screen's presenter: a cancelled check takes the loading indicator away.
 */
class CheckPasswordPresenter(val eventBus: EventBus, val requestManager: RequestManager) {
    private var view: CheckPasswordActivity? = null

    fun attach(view: CheckPasswordActivity) {
        this.view = view
    }

    fun onCancel() {
        view?.hideLoading()
    }
}
