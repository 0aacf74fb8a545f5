/*
 * Shows the user's linked social accounts and starts the link and unlink flows for each platform.
 * injectComponent builds the presenter and clients from the plugin component, and it must run
 * before initView, which reads them. initView loads shop info, resets the network API, runs the
 * request and linked-accounts interactors, refreshes each platform and registers the Facebook
 * login callback. SDK sign-in results come back through onActivityResult. A Facebook or Google
 * token there becomes a pending bind request on the presenter, which is then executed. The
 * presenter drives the screen through render, showLoading, hideLoading, showToast, showError and
 * showUnbindDialog.
 */
package com.dalveren.pluginaccount.ui.socialaccounts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import android.widget.Toast
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.garena.android.appkit.logging.Logger
import com.garena.android.appkit.thread.ThreadManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.dalveren.addon.youtubeaccount.YoutubeAccountAddon
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.databinding.PaSocialAccountsLayoutBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.ShopInfoInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountBindInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountRequestInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountStatusInteractor
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountUnbindInteractor
import com.dalveren.pluginaccount.socialmedia.facebook.FacebookManager
import com.dalveren.pluginaccount.socialmedia.google.GoogleAccount
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.plugins.accountfacade.errortracking.TrackingErrorType
import com.dalveren.plugins.accountfacade.errortracking.TrackingScene
import com.dalveren.plugins.accountfacade.network.AccountNetworkApi
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.social.instagram.InstagramClient
import com.dalveren.social.twitter.TwitterClient
import com.dalveren.social.twitter.TwitterSession
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.user.externalaccount.line.LineAccount

class SocialAccountsActivity : BaseActivity2() {
    /**
     * The layout is inflated without a parent on first access. It only becomes visible once
     * initView passes binding.root to setContentView, and render binds into these same views.
     */
    val binding by lazy { PaSocialAccountsLayoutBinding.bind(layoutInflater.inflate(R.layout.pa_social_accounts_layout, null, false)) }
    /**
     * Assigned in injectComponent; reading it earlier throws UninitializedPropertyAccessException,
     * as with the other lateinit fields.
     */
    lateinit var presenter: SocialAccountsPresenter
    lateinit var loadingProgress: LoadingDialog
    lateinit var instagramClient: InstagramClient
    lateinit var twitterClient: TwitterClient
    lateinit var youtubeAccountAddon: YoutubeAccountAddon
    /**
     * Created in initView, so a Facebook login result can only be forwarded after initView has
     * run.
     */
    private lateinit var callbackManager: CallbackManager
    private lateinit var componentBuilder: ActivityComponentBuilder

    /**
     * The presenter gets fresh interactors that all share the component's event bus. The clients
     * kept here are fetched again from the component for direct use in onActivityResult.
     */
    override fun injectComponent(pluginComponent: PluginComponent) {
        componentBuilder = ActivityComponentBuilder(ActivityContext(this), pluginComponent)
        presenter = SocialAccountsPresenter(pluginComponent.eventBus(), SocialAccountStatusInteractor(pluginComponent.eventBus()), SocialAccountRequestInteractor(pluginComponent.apiService(), pluginComponent.eventBus()), SocialAccountBindInteractor(pluginComponent.eventBus()), ShopInfoInteractor(pluginComponent.eventBus(), pluginComponent.accountStore()), SocialAccountUnbindInteractor(pluginComponent.eventBus()), pluginComponent.userInfo(), pluginComponent.instagramClient(), pluginComponent.twitterClient(), pluginComponent.youtubeAccountAddon(), pluginComponent.accountRepository(), pluginComponent.featureToggle(), pluginComponent.accountNetworkApi(), pluginComponent.accountLifecycle())
        loadingProgress = componentBuilder.loadingProgressProvider.get()
        instagramClient = pluginComponent.instagramClient()
        twitterClient = pluginComponent.twitterClient()
        youtubeAccountAddon = pluginComponent.youtubeAccountAddon()
    }

    override fun initView(bundle: Bundle?) {
        // The SDK is initialized before LoginManager and AccessToken are used below, and only when
        // it is not already initialized.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(applicationContext)
        }
        setContentView(binding.root)
        // The view is attached before any interactor runs below, so whatever the presenter reports
        // back has a screen to update.
        presenter.attachView(this)
        callbackManager = CallbackManager.Factory.create()
        val shopInfoInteractor = presenter.shopInfoInteractor
        // shopId is set just before execute so the interactor runs with the current user's shop.
        shopInfoInteractor.shopId = presenter.userInfo.shopId
        shopInfoInteractor.execute()
        presenter.accountNetworkApi.reset()
        presenter.requestInteractor().execute()
        presenter.linkedAccountsInteractor.execute()
        presenter.refreshFacebook()
        presenter.refreshInstagram()
        // The Twitter session is rebuilt from stored preferences, and only its user name is kept
        // as the display name. Missing keys fall back to an empty string or a user id of 0.
        if (presenter.twitterClient.isLoggedIn()) {
            val preferences = presenter.twitterClient.preferences
            presenter.twitterData.accountName = TwitterSession(
                    preferences.getString("access_token", ""),
                    preferences.getString("access_token_secret", ""),
                    preferences.getLong("user_id", 0L),
                    preferences.getString("screen_name", "")).userName()
            presenter.updateSocialAccounts()
        }
        presenter.youtubeAccountAddon.accountManager.setCallback(YoutubeAccountCallback(presenter))
        presenter.updateSocialAccounts()

        // On success the token is read from AccessToken.getCurrentAccessToken rather than from
        // loginResult. Facebook state is refreshed whether or not a token was found. A cancel is
        // only logged, and an error shows a toast.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                FacebookManager.getInstance()
                val token = AccessToken.getCurrentAccessToken()?.token
                if (token != null) {
                    // pendingRequest and requestType are both set before execute, so this run of
                    // the request interactor carries the Facebook bind.
                    presenter.pendingRequest = presenter.accountNetworkApi.bindFacebookRequest(token)
                    presenter.requestType = AccountNetworkApi.RequestType.BIND_FACEBOOK
                    presenter.requestInteractor().execute()
                }
                presenter.refreshFacebook()
            }

            override fun onCancel() {
                Logger.debug("user cancel")
            }

            override fun onError(exception: FacebookException) {
                showToast(ConfigCenter.string(R.string.pluginaccount_label_facebook_login_error))
            }
        })
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        // With no action bar, nothing is set up.
        if (actionBar != null) {
            actionBar.setupDefault()
            actionBar.setTitle(getString(R.string.pluginaccount_label_social_account))
        }
    }

    /**
     * Code -100 selects the network-error text, and any other code selects the system-error text.
     * The toast is posted through ThreadManager, as in showToast.
     */
    fun showError(code: Int) {
        val errorMsgId: String
        errorMsgId = if (code == -100) {
            ConfigCenter.string(R.string.pluginaccount_network_error)
        } else {
            ConfigCenter.string(R.string.pluginaccount_system_error)
        }
        ThreadManager.getInstance().post {
            Toast.makeText(this, errorMsgId, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Builds a cancelable dialog with one OK button and shows msg only when it is non-empty. Only
     * the positive button runs sendUnBindRequest, through UnbindDialogCallback, so cancelling
     * leaves the account linked.
     */
    fun showUnbindDialog(msg: String, sendUnBindRequest: () -> Unit) {
        val callback = UnbindDialogCallback(sendUnBindRequest)
        val builder = MaterialDialog.DialogBuilder(this)
        builder.cancelable = true
        if (!TextUtils.isEmpty("")) {
            builder.title = ""
        }
        if (!TextUtils.isEmpty(msg)) {
            builder.content(msg)
        }
        builder.positiveText(R.string.pluginaccount_label_ok)
        builder.callback = callback
        builder.show()
    }

    /**
     * Each data subtype goes to its own item view. Because when is used as a statement here, any
     * other subtype is silently ignored.
     */
    fun render(render: SocialAccountData) {
        when (render) {
            is FacebookAccountData -> binding.facebookItemView.bind(render)
            is LineAccountData -> binding.lineItemView.bind(render)
            is InstagramAccountData -> binding.instagramItemView.bind(render)
            is GoogleAccountData -> binding.googleItemView.bind(render)
            is TwitterAccountData -> binding.twitterItemView.bind(render)
            is YoutubeAccountData -> binding.youtubeItemView.bind(render)
        }
    }

    fun showLoading() {
        loadingProgress.show()
    }

    fun hideLoading() {
        loadingProgress.hide()
    }

    /**
     * A null msg shows nothing. Otherwise a plain TextView is built with iconResId drawn above the
     * text and used as the toast's view.
     */
    fun showToast(msg: String?) {
        val iconResId = 2131232546
        if (msg != null) {
            ThreadManager.getInstance().post {
                val toastView = TextView(this)
                toastView.text = msg
                toastView.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0)
                val toast = Toast(this)
                toast.view = toastView
                toast.duration = Toast.LENGTH_SHORT
                toast.show()
            }
        }
    }

    /**
     * The view is attached again before any handler runs, so results can update this screen even
     * after clearFocusAndRelease has detached it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.attachView(this)
        // Every result reaches the Twitter client and the YouTube account manager whatever its
        // request code. After that, at most one of the branches below handles it.
        twitterClient.onActivityResult(requestCode, data)
        youtubeAccountAddon.accountManager.onActivityResult(this, requestCode, resultCode, data)
        if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 1392) {
            instagramClient.authManager().onActivityResult(1392, resultCode, data)
        } else if (requestCode == 30) {
            // Success here needs RESULT_OK, a non-null intent and a "data" extra. A cancelled
            // result, for example, shows the failure toast with the Line label. If the extra is
            // present but null, nothing is shown.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("data")) {
                val lineAccount = data.getSerializableExtra("data") as LineAccount?
                if (lineAccount != null) {
                    presenter.lineData.accountName = null
                    presenter.updateSocialAccounts()
                }
            } else {
                showToast(ConfigCenter.stringFormat(R.string.pluginaccount_connect_to_branch_failed, ConfigCenter.string(R.string.pluginaccount_label_line)))
            }
        } else if (requestCode == 31) {
            // Every failure path leaves googleAccount null, which leads to the failure toast
            // below. A null idToken or id hits !! and throws a NullPointerException, which the
            // generic Exception catch handles.
            var googleAccount : GoogleAccount?
            try {
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account: GoogleSignInAccount = task.getResult(ApiException::class.java)!!
                val photoUrl = account.photoUrl
                googleAccount = GoogleAccount(
                        account.idToken!!,
                        account.serverAuthCode,
                        account.id!!,
                        account.email,
                        photoUrl?.toString() ?: "")
            } catch (e: ApiException) {
                // A user cancellation is not sent to the error tracker, but the failure toast
                // still appears. Other API errors are tracked with their status code.
                if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    googleAccount = null
                } else {
                    PluginAccountApp.component.errorTracker().trackError(TrackingScene.CONNECT_TO_GOOGLE, TrackingErrorType.GOOGLE_SDK_CONNECT, e.statusCode, "")
                    googleAccount = null
                }
            } catch (e: Exception) {
                PluginAccountApp.component.errorTracker().trackError(TrackingScene.CONNECT_TO_GOOGLE, TrackingErrorType.GOOGLE_SDK_CONNECT, null, e.message)
                googleAccount = null
            }
            if (googleAccount != null) {
                val idToken = googleAccount.idToken
                // A bind request is sent only when an id token is present. Otherwise nothing
                // further happens and no toast is shown.
                if (idToken != null) {
                    presenter.pendingRequest = presenter.accountNetworkApi.bindGoogleRequest(idToken)
                    presenter.requestType = AccountNetworkApi.RequestType.BIND_GOOGLE
                    presenter.requestInteractor().execute()
                }
            } else {
                showToast(ConfigCenter.string(R.string.pluginaccount_connect_to_google_failed))
            }
        }
    }

    /**
     * The presenter is detached here. onActivityResult attaches it again before handling a result.
     */
    override fun clearFocusAndRelease() {
        presenter.detachView()
    }
}
