/*
 * Holds the options for opening the login and sign-up screen as an immutable Parcelable value. A
 * mutable Builder is seeded from an existing instance, or from the all-defaults instance. Callers
 * change its fields, then either build a new value or pack it into an intent carried by an
 * IntentBuilder.
 */
package com.dalveren.app.ui.auth2.signuplogin.model

import android.os.Parcelable
import com.dalveren.app.util.activity.IntentBuilder
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginNavParam(
    val acquisitionSource: String? = null,
    val fromSource: String? = null,
    val skipCloseOnLogin: Boolean = false,
    val showExistedLoginId: Boolean = true,
    val existedAccount: String = "",
    val hideHelp: Boolean = false,
    val hideSignUp: Boolean = false,
    val hideThirdParty: Boolean = false,
    val showMainSubAccount: Boolean = false,
    val switchAccountUserId: Long? = null,
    val isFromSignInPage: Boolean = false,
    val authScenario: String? = null,
    val isForcePhoneForSignUp: Boolean = false,
    val hideBackOnMainEntrance: Boolean = false,
    val hideLoginSignUpOtherDynamicRelogin: Boolean = false,
) : Parcelable {

    /**
     * Seeds the builder with this instance's current values. A null intentBuilder still lets build
     * work, but pack will then fail.
     */
    fun createBuilder(intentBuilder: IntentBuilder<*>?) = Builder(intentBuilder, this)

    /**
     * With no param given, the builder starts from the companion default, so its fields equal the
     * constructor defaults.
     */
    class Builder(val intentBuilder: IntentBuilder<*>?, param: LoginNavParam = default) {
        var acquisitionSource: String? = param.acquisitionSource
        var fromSource: String? = param.fromSource
        var skipCloseOnLogin: Boolean = param.skipCloseOnLogin
        var showExistedLoginId: Boolean = param.showExistedLoginId
        var existedAccount: String = param.existedAccount
        var hideHelp: Boolean = param.hideHelp
        var hideSignUp: Boolean = param.hideSignUp
        var hideThirdParty: Boolean = param.hideThirdParty
        var showMainSubAccount: Boolean = param.showMainSubAccount
        var switchAccountUserId: Long? = param.switchAccountUserId
        var isFromSignInPage: Boolean = param.isFromSignInPage
        var authScenario: String? = param.authScenario
        var isForcePhoneForSignUp: Boolean = param.isForcePhoneForSignUp
        var hideBackOnMainEntrance: Boolean = param.hideBackOnMainEntrance
        var hideLoginSignUpOtherDynamicRelogin: Boolean = param.hideLoginSignUpOtherDynamicRelogin

        // Arguments are passed by position, so they must follow the constructor's order. Many are
        // Booleans, so a reorder would swap values silently rather than fail to compile.
        fun build(): LoginNavParam {
            return LoginNavParam(
                acquisitionSource,
                fromSource,
                skipCloseOnLogin,
                showExistedLoginId,
                existedAccount,
                hideHelp,
                hideSignUp,
                hideThirdParty,
                showMainSubAccount,
                switchAccountUserId,
                isFromSignInPage,
                authScenario,
                isForcePhoneForSignUp,
                hideBackOnMainEntrance,
                hideLoginSignUpOtherDynamicRelogin,
            )
        }

        fun pack(key: String = "loginNavParam"): IntentBuilder<*> {
            // A null intentBuilder throws IllegalArgumentException here, before anything is built
            // or written.
            val builder = requireNotNull(intentBuilder) { "need the intentBuilder when create a pack" }
            val param = build()
            // The receiving screen must read the Parcelable under the same key, which defaults to
            // "loginNavParam".
            builder.intent.putExtra(key, param)
            return builder
        }
    }

    companion object {
        /**
         * Built once and reused as the Builder's default starting point.
         */
        val default: LoginNavParam = LoginNavParam()
    }
}
