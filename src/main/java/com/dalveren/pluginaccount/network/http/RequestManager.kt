package com.dalveren.pluginaccount.network.http

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.plugins.accountfacade.network.request.EmailRequests.UpdateEmailRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Sends the account screens' requests to the account server's API on the dispatcher and posts each
 * answer (null, or the server's message) on the plugin's bus.
 */
class RequestManager(val apiService: ApiService, val eventBus: EventBus, val dispatcher: CoroutineDispatcher) {

    fun updateEmail(request: UpdateEmailRequest): Job = CoroutineScope(dispatcher).launch {
        eventBus.post(EMAIL_UPDATED, apiService.updateEmail(request.email))
    }

    /** Has the server send a one-time code to the phone; the answer is posted as OTP_SENT. */
    fun sendOtp(phone: String, seed: String, operationType: Int, channel: Int): Job =
        CoroutineScope(dispatcher).launch {
            eventBus.post(OTP_SENT, apiService.sendOtp(phone, seed, operationType, channel))
        }

    /** Has the server check the code typed in for the phone; the answer is posted as OTP_VERIFIED. */
    fun verifyOtp(phone: String, code: String): Job =
        CoroutineScope(dispatcher).launch {
            eventBus.post(OTP_VERIFIED, apiService.verifyOtp(phone, code))
        }

    companion object {
        const val EMAIL_UPDATED = "EMAIL_UPDATED"
        const val OTP_SENT = "OTP_SENT"
        const val OTP_VERIFIED = "OTP_VERIFIED"
    }
}
