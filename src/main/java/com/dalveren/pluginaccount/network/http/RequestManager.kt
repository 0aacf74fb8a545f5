package com.dalveren.pluginaccount.network.http

import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.network.http.data.UserProfile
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

    /** The user's profile, posted as PROFILE_LOADED. */
    fun getProfile(): Job = CoroutineScope(dispatcher).launch {
        eventBus.post(PROFILE_LOADED, apiService.getProfile())
    }

    /** Saves the profile; the answer is posted as PROFILE_UPDATED. */
    fun updateProfile(
        avatar: String,
        cover: String,
        nickname: String,
        username: String,
        bio: String,
        gender: Int,
        birthday: Int?
    ): Job = CoroutineScope(dispatcher).launch {
        eventBus.post(PROFILE_UPDATED, apiService.updateProfile(UserProfile(avatar, cover, nickname, username, bio, gender, birthday)))
    }

    /** Uploads the image at the path; its id (null: not uploaded) is posted as the given event. */
    fun uploadImage(path: String, event: String): Job = CoroutineScope(dispatcher).launch {
        eventBus.post(event, apiService.uploadImage(path))
    }

    /** The user's identity check, posted as IDENTITY_LOADED. */
    fun getIdentity(): Job = CoroutineScope(dispatcher).launch {
        eventBus.post(IDENTITY_LOADED, apiService.getIdentity())
    }

    companion object {
        const val PROFILE_LOADED = "PROFILE_LOADED"
        const val PROFILE_UPDATED = "PROFILE_UPDATED"
        const val IDENTITY_LOADED = "IDENTITY_LOADED"
        const val EMAIL_UPDATED = "EMAIL_UPDATED"
        const val OTP_SENT = "OTP_SENT"
        const val OTP_VERIFIED = "OTP_VERIFIED"
    }
}
