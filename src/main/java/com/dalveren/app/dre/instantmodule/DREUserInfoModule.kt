/*
 * Exposes account and login state to JS as the DREUserInfo instant module. Each method casts the
 * injected UserInfoProvider to AppUserProvider, queries it and resolves the DREPromise through a
 * typed PromiseResolver. Responses carry 0 as their first field on success. Only getAccountInfo
 * catches exceptions, turning them into a resolved response with code 1 and the message rather
 * than a rejection. requestLoginNonce does not resolve anything itself; it hands the resolver to a
 * LoginNonceCallback, which resolves once the provider reports back.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.AccountInfoResponse
import com.dalveren.addon.userinfo.proto.LoginNonceResult
import com.dalveren.addon.userinfo.proto.LoginStatus
import com.dalveren.addon.userinfo.proto.PasswordStatus
import com.dalveren.addon.userinfo.proto.UserSessionResponse
import com.dalveren.app.appuser.AppUserProvider
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DREUserInfoSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

@InstantModuleComponent(DREUserInfoModule.MODULE_NAME)
class DREUserInfoModule(
    context: InstantModuleContext,
    private val provider: UserInfoProvider
) : DREUserInfoSpec(context) {

    companion object {
        const val MODULE_NAME = "DREUserInfo"
        const val FIX_USERINFO_BRIDGE = "fix_userinfo"
    }

    override fun getAccountInfo(appBundleName: String?, promise: DREPromise) {
        val resolver = PromiseResolver<AccountInfoResponse>(promise)
        try {
            // The cast sits inside the try, so a provider of another type or a throwing
            // accountInfo() resolves with code 1 and null data.
            provider as AppUserProvider
            resolver.resolve(
                AccountInfoResponse(0, null, provider.accountInfo())
            )
        } catch (e: Exception) {
            resolver.resolve(AccountInfoResponse(1, e.message, null))
        }
    }

    override fun getUserSession(promise: DREPromise) {
        val resolver = PromiseResolver<UserSessionResponse>(promise)
        // This cast has no catch, so a provider that is not an AppUserProvider throws to the
        // caller and the promise is not resolved here.
        provider as AppUserProvider
        resolver.resolve(
            UserSessionResponse(0, null, provider.userSession())
        )
    }

    override fun hasPassword(promise: DREPromise) {
        val resolver = PromiseResolver<PasswordStatus>(promise)
        provider as AppUserProvider
        // The boolean is sent to JS as 1 or 0.
        if (provider.hasPassword()) {
            resolver.resolve(PasswordStatus(0, null, 1))
        } else {
            resolver.resolve(PasswordStatus(0, null, 0))
        }
    }

    override fun isLoggedIn(promise: DREPromise) {
        val resolver = PromiseResolver<LoginStatus>(promise)
        provider as AppUserProvider
        resolver.resolve(
            LoginStatus(0, null, provider.isLoggedIn())
        )
    }

    override fun requestLoginNonce(appBundleName: String?, promise: DREPromise) {
        val resolver = PromiseResolver<LoginNonceResult>(promise)
        val nonceCallback = LoginNonceCallback(resolver)
        provider as AppUserProvider
        // Completion depends on the provider calling back into nonceCallback.
        provider.requestLoginNonce(nonceCallback)
    }
}
