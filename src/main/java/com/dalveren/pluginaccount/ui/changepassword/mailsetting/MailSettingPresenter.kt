package com.dalveren.pluginaccount.ui.changepassword.mailsetting

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.RequestManager
import com.dalveren.plugins.accountfacade.data.popdata.PagePopData
import kotlinx.coroutines.Job

/**
 * The email page's presenter: a changed email leaves the page with its purpose handed back, a
 * refused one shows the server's message.
 */
class MailSettingPresenter(val eventBus: EventBus, val requestManager: RequestManager) {
    var pendingRequest: Job? = null
    private var view: MailSettingActivity? = null

    private val onUpdated: (Any?) -> Unit = { message ->
        view?.let {
            it.hideLoading()
            if (message == null) {
                it.navigator.pop(it, PagePopData(it.pageName, it.getParam().callback).toJson())
            } else {
                it.showError(message as String)
            }
        }
    }

    fun onAttach(view: MailSettingActivity) {
        eventBus.unregister(onUpdated)
        this.view = view
        eventBus.register(RequestManager.EMAIL_UPDATED, onUpdated)
    }

    fun onDetach() {
        eventBus.unregister(onUpdated)
    }

    /** Drops the request in flight, so that the email can be sent again. */
    fun retry() {
        pendingRequest?.cancel()
        pendingRequest = null
    }
}
