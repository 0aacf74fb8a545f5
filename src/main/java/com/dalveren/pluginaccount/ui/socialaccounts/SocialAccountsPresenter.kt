/*
 * Keeps one row object per platform and re-renders all six after every change. Server traffic goes
 * through requestInteractor(). A result event hides loading, shows a nonzero code as an error, and
 * rewrites every row's linked flag from the result's platform list. A bind event starts that
 * platform's own sign-in, and an unbind event queues the server's unbind request and runs it.
 * Handlers are registered on the first attach while no view is held. Detach removes all four and
 * drops the view, so later updates render nothing.
 */
package com.dalveren.pluginaccount.ui.socialaccounts

import android.content.Intent
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.dalveren.addon.youtubeaccount.YoutubeAccountAddon
import com.dalveren.app.data.store.UserStore
import com.dalveren.br.R
import com.dalveren.pluginaccount.domain.interactor.ShopInfoInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountBindInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountRequestInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountStatusInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountUnbindInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.configuration.AccountConfiguration
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.network.AccountNetworkApi
import com.dalveren.sdk.modules.FeatureToggleModule
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.social.instagram.InstagramClient
import com.dalveren.social.twitter.TwitterClient
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.user.externalaccount.line.LineAccountApi

/**
 * The social accounts page's logic: each platform's link state (the account server's linked
 * platforms, or the name a platform's own sign-in keeps), a link starting that platform's sign-in
 * and an unlink, after the page's dialog, the server's unbind request.
 */
class SocialAccountsPresenter(
    private val eventBus: EventBus,
    val linkedAccountsInteractor: SocialAccountStatusInteractor,
    private val requestInteractor: SocialAccountRequestInteractor,
    private val bindInteractor: SocialAccountBindInteractor,
    val shopInfoInteractor: ShopInfoInteractor,
    private val unbindInteractor: SocialAccountUnbindInteractor,
    val userInfo: UserInfo,
    val instagramClient: InstagramClient,
    val twitterClient: TwitterClient,
    val youtubeAccountAddon: YoutubeAccountAddon,
    val accountRepository: AccountConfiguration,
    val featureToggle: FeatureToggleModule,
    val accountNetworkApi: AccountNetworkApi,
    val accountLifecycle: AccountPluginMainApp
) {
    private var view: SocialAccountsActivity? = null
    /**
     * A one-shot request: the next requestInteractor() call uses it and clears it.
     */
    var pendingRequest: AccountNetworkApi.Request? = null
    /**
     * Records the kind of the last queued request; the unbind handler sets it to UNBIND.
     */
    var requestType = AccountNetworkApi.RequestType.GET_LINKED_ACCOUNTS

    val facebookData = FacebookAccountData(this)
    val lineData = LineAccountData(this)
    val instagramData = InstagramAccountData(this)
    val googleData = GoogleAccountData(this)
    val twitterData = TwitterAccountData(this)
    val youtubeData = YoutubeAccountData(this)
    /**
     * Render order of the rows: Facebook, LINE, Instagram, Google, Twitter, YouTube.
     */
    private val accounts = listOf(facebookData, lineData, instagramData, googleData, twitterData, youtubeData)

    private val onResult: (Any?) -> Unit = { data ->
        val result = data as SocialAccountRequestInteractor.Result
        view?.hideLoading()
        if (result.code != 0) {
            // An error does not stop the update: the rows are still rewritten from the result's
            // list.
            view?.showError(result.code)
        }
        accounts.forEach { it.linked = it.platform in result.linkedPlatforms }
        updateSocialAccounts()
    }
    /**
     * The payload is not read; the rows are re-rendered from their current state.
     */
    private val onStatus: (Any?) -> Unit = { updateSocialAccounts() }
    /**
     * The payload is cast to the platform key string that signIn matches.
     */
    private val onBind: (Any?) -> Unit = { signIn(it as String) }
    /**
     * The queued request is consumed right away by the requestInteractor() call below, which also
     * shows loading.
     */
    private val onUnbind: (Any?) -> Unit = {
        pendingRequest = accountNetworkApi.unbindRequest(it as String)
        requestType = AccountNetworkApi.RequestType.UNBIND
        requestInteractor().execute()
    }

    fun attachView(view: SocialAccountsActivity) {
        // Registering only while no view is held means a second attach before detach swaps the
        // view without adding handlers twice.
        if (this.view == null) {
            eventBus.register(SocialAccountRequestInteractor.RESULT, onResult)
            eventBus.register(SocialAccountStatusInteractor.STATUS, onStatus)
            eventBus.register(SocialAccountBindInteractor.BIND, onBind)
            eventBus.register(SocialAccountUnbindInteractor.UNBIND, onUnbind)
        }
        this.view = view
    }

    fun detachView() {
        listOf(onResult, onStatus, onBind, onUnbind).forEach { eventBus.unregister(it) }
        view = null
    }

    /** The interactor set to run the pending request, or else the account server's current one. */
    fun requestInteractor(): SocialAccountRequestInteractor {
        // Falls back to the network API's current request when nothing is pending, so the call
        // after an unbind returns to it.
        requestInteractor.request = pendingRequest ?: accountNetworkApi.request
        pendingRequest = null
        view?.showLoading()
        return requestInteractor
    }

    /** A Facebook name is kept only while the SDK holds a token. */
    fun refreshFacebook() {
        // A missing token clears the name; with a token the name stays as it was and is not read
        // from the SDK here.
        if (AccessToken.getCurrentAccessToken() == null) {
            facebookData.accountName = null
        }
        updateSocialAccounts()
    }

    fun refreshInstagram() {
        // Whatever the client reports, null included, replaces the name, so a null leaves the row
        // linked only through the server flag.
        instagramData.accountName = instagramClient.userName()
        updateSocialAccounts()
    }

    fun updateSocialAccounts() {
        // With no view attached nothing renders, but the rows keep their state for the next
        // update.
        val view = view ?: return
        accounts.forEach { view.render(it) }
    }

    fun link(platform: String) {
        bindInteractor.platform = platform
        bindInteractor.execute()
    }

    fun unlink(data: SocialAccountData, platform: String) {
        // The unbind runs only from the dialog's confirm action, and the message is filled in with
        // the row's platform label.
        view?.showUnbindDialog(ConfigCenter.stringFormat(R.string.pluginaccount_unlink_account_confirm, data.platformName())) {
            unbindInteractor.platform = platform
            unbindInteractor.execute()
        }
    }

    /** Opens the platform's sign-in; its result comes back to the page. */
    private fun signIn(platform: String) {
        val activity = view ?: return
        // A key that matches no branch opens nothing.
        when (platform) {
            FACEBOOK -> LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
            // With no LINE service from the router, nothing opens; otherwise the result comes back
            // to the activity under request code 30.
            LINE -> ServiceRouter.getService(LineAccountApi::class.java)?.let { activity.startActivityForResult(it.connectIntent(), 30) }
            INSTAGRAM -> instagramClient.authManager().login(activity)
            GOOGLE -> {
                val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
                val intent: Intent = GoogleSignIn.getClient(activity, options).signInIntent
                // Google's sign-in result comes back to the activity under request code 31.
                activity.startActivityForResult(intent, 31)
            }
            TWITTER -> twitterClient.login(activity)
            YOUTUBE -> youtubeAccountAddon.accountManager.login(activity)
        }
    }

    companion object {
        /**
         * These keys tie together the rows, the link and unlink calls, and the membership test
         * against the server's linked list.
         */
        const val FACEBOOK = "facebook"
        const val LINE = "line"
        const val INSTAGRAM = "instagram"
        const val GOOGLE = "google"
        const val TWITTER = "twitter"
        const val YOUTUBE = "youtube"
    }
}
