/*
 * Exposes account and login queries to React Native JavaScript under the module name "GAUserInfo".
 * Each bridge method casts the provider taken from UserInfoRegistry to AppUserProvider and builds
 * a response object from its answer. The synchronous methods resolve the promise with
 * ResultSerializer's serialized form of that response. requestLoginNonce is asynchronous: the
 * private adapter receives the provider's callback and turns a nonce status, an error code or a
 * thrown failure into a LoginNonceResult for PromiseResolver2. Only getAccountInfo catches
 * exceptions, and it reports them as code 1 instead of rejecting.
 */
package com.dalveren.addon.userinfo.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.UserInfoRegistry
import com.dalveren.addon.userinfo.proto.AccountInfoResponse
import com.dalveren.addon.userinfo.proto.LoginNonceResult
import com.dalveren.addon.userinfo.proto.LoginStatus
import com.dalveren.addon.userinfo.proto.NonceCallback
import com.dalveren.addon.userinfo.proto.NonceResult
import com.dalveren.addon.userinfo.proto.NonceStatus
import com.dalveren.addon.userinfo.proto.PasswordStatus
import com.dalveren.addon.userinfo.proto.UserSessionResponse
import com.dalveren.app.appuser.AppUserProvider
import com.dalveren.navigator.ResultSerializer
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.io.IOException

@ReactModule(name = "GAUserInfo")
class RNUserInfoModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * The registry's provider is read once, when the module is constructed, so a provider must be
     * registered before then or the !! throws.
     */
    private val provider: UserInfoProvider = UserInfoRegistry.provider!!

    companion object {
        const val NAME = "GAUserInfo"
    }

    @ReactMethod
    fun getAccountInfo(params: String?, promise: Promise) {
        try {
            // The cast sits inside try, so a provider that is not an AppUserProvider is reported
            // as code 1 with the cast error's message instead of escaping to the bridge.
            val appUserProvider = provider as AppUserProvider
            val response = AccountInfoResponse(
                accountInfo = appUserProvider.accountInfo()
            )
            promise.resolve(ResultSerializer.serialize(response))
        } catch (e: Exception) {
            // Failures still resolve rather than reject, so JavaScript tells them apart from
            // success by code 1 and resultMsg.
            val response = AccountInfoResponse(
                code = 1,
                resultMsg = e.message
            )
            promise.resolve(ResultSerializer.serialize(response))
        }
    }

    @ReactMethod
    fun getUserSession(promise: Promise) {
        val appUserProvider = provider as AppUserProvider
        val response = UserSessionResponse(
            userSession = appUserProvider.userSession()
        )
        promise.resolve(ResultSerializer.serialize(response))
    }

    @ReactMethod
    fun hasPassword(promise: Promise) {
        val appUserProvider = provider as AppUserProvider
        // The boolean becomes 1 for true and 0 for false in PasswordStatus.
        val response = PasswordStatus(
            status = if (appUserProvider.hasPassword()) 1 else 0
        )
        promise.resolve(ResultSerializer.serialize(response))
    }

    @ReactMethod
    fun isLoggedIn(promise: Promise) {
        val appUserProvider = provider as AppUserProvider
        val response = LoginStatus(
            status = appUserProvider.isLoggedIn()
        )
        promise.resolve(ResultSerializer.serialize(response))
    }

    @ReactMethod
    fun requestLoginNonce(params: String?, promise: Promise) {
        // params is not read; the promise stays pending until the provider calls back through the
        // adapter.
        val appUserProvider = provider as AppUserProvider
        val resolver = PromiseResolver2<LoginNonceResult>(promise)
        appUserProvider.requestLoginNonce(
            NonceCallbackAdapter(resolver)
        )
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Adapter for wrapping a [NonceCallback] and invoking resolve on a [PromiseResolver2].
     */
    private class NonceCallbackAdapter(
        private val resolver: PromiseResolver2<LoginNonceResult>
    ) : NonceCallback {
        override fun onNonceResult(nonceResult: NonceResult) {
            val nonceStatus = NonceStatus(nonceResult)
            // NonceStatus status 0 counts as success; any other value becomes a Failure carrying
            // the result's errorCode, with the status object as data.
            if (nonceStatus.status == 0) {
                resolver.resolve(LoginNonceResult.Success(nonceStatus))
            } else {
                resolver.resolve(
                    LoginNonceResult.Failure(
                        code = nonceResult.errorCode,
                        data = nonceStatus
                    )
                )
            }
        }

        override fun onFailure(t: Throwable) {
            // Thrown failures are split by type: an IOException gives code 2 and any other
            // Throwable gives 3, with the throwable's message sent as data.
            val code = when(t) {
                is IOException -> 2
                else -> 3
            }
            resolver.resolve(LoginNonceResult.Failure(code, t.message))
        }
    }
}
