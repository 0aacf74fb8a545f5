package com.dalveren.pluginaccount.ui.changepassword.phoneask

import com.dalveren.navigator.NavigationPath
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.RequestManager
import com.dalveren.plugins.accountfacade.data.param.PhoneVerifyParam
import kotlinx.coroutines.Job

/**
 * The phone-number page's presenter: it has a code sent to the phone typed in, then opens the
 * verification page for it; a refused send shows the server's message.
 */
class PhoneAskPresenter(val eventBus: EventBus, val requestManager: RequestManager) {
    var pendingRequest: Job? = null

    /** The phone as typed, kept by the page's text watcher. */
    var phone: String = ""
    private var seed: String = ""
    private var verifyType = 0
    private var view: PhoneAskActivity? = null

    private val onSent: (Any?) -> Unit = { message ->
        view?.takeIf { pendingRequest != null }?.let {
            it.hideLoading()
            pendingRequest = null
            if (message == null) {
                it.navigator.navigate(
                    it,
                    NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                    PhoneVerifyParam(phone, bindSeed = seed, operationType = verifyType, purpose = it.getParam().source)
                        .toJson()
                )
            } else {
                it.showError(message as String)
            }
        }
    }

    fun onAttach(view: PhoneAskActivity) {
        eventBus.unregister(onSent)
        this.view = view
        eventBus.register(RequestManager.OTP_SENT, onSent)
    }

    fun onDetach() {
        eventBus.unregister(onSent)
    }

    /** Has a code sent to the phone by the channel; a send in flight is not repeated. */
    fun sendVerificationCode(seed: String, verifyType: Int, channel: Int) {
        if (pendingRequest != null) {
            return
        }
        this.seed = seed
        this.verifyType = verifyType
        view?.showLoading()
        pendingRequest = requestManager.sendOtp(phone, seed, verifyType, channel)
    }

    /** Drops the send in flight, so that the code can be asked for again. */
    fun retry() {
        pendingRequest?.cancel()
        pendingRequest = null
    }
}
