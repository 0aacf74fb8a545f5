package com.dalveren.pluginaccount.ui.changepassword.phoneverify

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.RequestManager
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.popdata.PopDataRequest
import com.dalveren.plugins.accountfacade.network.response.OtpResponse
import com.dalveren.protocol.shop.VcodeActionType
import com.garena.android.appkit.tools.helper.TimeUtils
import kotlinx.coroutines.Job

/**
 * The phone-verification page's presenter: it has the code sent (again) to the phone and starts
 * the page's countdown, then checks the code typed in; a checked code leaves the page with the
 * phone and the code, a refused send or code shows the server's message.
 */
class ResendPresenter(
    val eventBus: EventBus,
    val requestManager: RequestManager,
    val accountPluginApp: AccountPluginMainApp,
    val userInfo: UserInfo
) {
    var pendingRequest: Job? = null
    private var channel = VcodeActionType.SEND_SMS_OTP.value
    private var code = ""
    private var view: PhoneVerifyActivity? = null

    private val onSent: (Any?) -> Unit = { message ->
        view?.let {
            it.hideLoading()
            pendingRequest = null
            if (message == null) {
                it.hasSentOtp = true
                it.lastSendTime = TimeUtils.getCurrentSeconds()
                it.startCountdown(it.lastSendTime)
                it.voiceCallback?.onResponse(OtpResponse(channel == VcodeActionType.SEND_VOICE_OTP.value))
            } else {
                it.showError(message as String)
            }
        }
    }

    private val onVerified: (Any?) -> Unit = { message ->
        view?.let {
            it.hideLoading()
            pendingRequest = null
            if (message == null) {
                it.navigator.popWithData(it, PopDataRequest(it.getParam().requestId, it.phone, vcodeToken = code).toJson())
            } else {
                it.showError(message as String)
            }
        }
    }

    fun attach(view: PhoneVerifyActivity) {
        eventBus.unregister(onSent)
        eventBus.unregister(onVerified)
        this.view = view
        eventBus.register(RequestManager.OTP_SENT, onSent)
        eventBus.register(RequestManager.OTP_VERIFIED, onVerified)
    }

    fun detach() {
        eventBus.unregister(onSent)
        eventBus.unregister(onVerified)
    }

    /** Has a code sent by SMS, or by a voice call in voice mode; a request in flight is not repeated. */
    fun requestOtp(phone: String, sessionToken: String?, isVoice: Boolean, scene: String?, requestType: Int, isResend: Boolean) {
        val type = if (isVoice) VcodeActionType.SEND_VOICE_OTP.value else VcodeActionType.SEND_SMS_OTP.value
        requestOtpByChannel(phone, sessionToken, scene, requestType, isResend, type)
    }

    /** Has a code sent by the channel; a request in flight is not repeated. */
    fun requestOtpByChannel(phone: String, sessionToken: String?, scene: String?, requestType: Int, isResend: Boolean, channel: Int) {
        if (pendingRequest != null) {
            return
        }
        this.channel = channel
        view?.showLoading()
        pendingRequest = requestManager.sendOtp(phone, sessionToken ?: "", requestType, channel)
    }

    /** Has the code checked for the phone; a request in flight is not repeated. */
    fun verifyCode(phone: String, code: String) {
        if (pendingRequest != null) {
            return
        }
        this.code = code
        view?.showLoading()
        pendingRequest = requestManager.verifyOtp(phone, code)
    }

    /** Drops the request in flight, so that it can be made again. */
    fun retry() {
        pendingRequest?.cancel()
        pendingRequest = null
    }
}
