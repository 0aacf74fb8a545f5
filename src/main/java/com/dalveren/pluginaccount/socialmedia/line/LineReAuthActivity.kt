/*
 * Shows a modal dialog asking the user to re-authorise LINE and handles the result that comes back
 * from the LINE screen. injectComponent must run before initView, because it builds the presenter
 * and the tracking session that initView uses. initView finishes at once when the configured
 * channel id is not in AccountUtil.allowedIds; otherwise it inflates the dialog layout, loads its
 * background image, shows a dialog that cannot be cancelled and records an impression. For request
 * code 30, a serialized LoginResult passes its access token to the presenter for exchange. Every
 * other path shows an error toast and closes the activity.
 */
package com.dalveren.pluginaccount.socialmedia.line

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.garena.android.appkit.thread.ThreadExecutor
import com.dalveren.br.R
import com.dalveren.commonbase.tracking.model.ViewCommon
import com.dalveren.materialdialogs.DialogAction
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.app.AppConfig
import com.dalveren.pluginaccount.core.imageloader.PluginImageLoader
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountInteractor
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.util.AccountUtil
import com.dalveren.pluginaccount.util.ToastHelper
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.dalveren.user.externalaccount.line.LoginResult

class LineReAuthActivity : BaseActivity2() {
    /**
     * Assigned in injectComponent; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LinePresenter
    private lateinit var trackingSession: TrackingSession
    /**
     * Stays null when initView exits early, which is why every use goes through ?. calls.
     */
    private var dialog: MaterialDialog? = null
    private lateinit var component: LineComponent


    override fun injectComponent(pluginComponent: PluginComponent) {
        val activityContext = ActivityContext(this)
        component = LineComponent(activityContext, pluginComponent)
        component.run {
            val dispatcher = pluginComponent.dispatcher()
            val apiService = pluginComponent.apiService()
            // The interactor is built from the plugin component's dispatcher and API service, not
            // from LineComponent.
            val interactor = SocialAccountInteractor(dispatcher, apiService)
            presenter = LinePresenter(interactor)
            // trackingService is a provider; get() is called once and the result is kept for the
            // whole activity.
            trackingSession = TrackingSession(component.trackingService.get())
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Attached before the allow-list check, so the presenter is attached even on the path that
        // finishes at once.
        getPresenter().attach(this)

        if (!AccountUtil.allowedIds.contains(AppConfig.lineChannelId)) {
            dismissAndFinish()
            return
        }

        // Inflated with a null parent because the dialog, not the activity, hosts this view.
        val contentView = layoutInflater.inflate(R.layout.pa_dialog_line_oa_reauth, null)
        val imageView: ImageView = contentView.findViewById(R.id.line_background_imageview)

        PluginImageLoader.instance.get()
            .with(this)
            .load("https://images.example/line_reauth_background")
            .error(ConfigCenter.drawable(R.drawable.ic_placeholder))
            .placeholder(ConfigCenter.drawable(R.drawable.ic_placeholder))
            .into(imageView)


        val builder = MaterialDialog.DialogBuilder(this)
        builder.apply {
            customView(contentView, false)
            buttonColor(ConfigCenter.color(R.color.primary))
            positiveText(R.string.pluginaccount_label_allow)
            // Together with the next line this blocks back-press and outside-tap dismissal,
            // leaving the buttons as the only way out.
            cancelable(false)
            canceledOnTouchOutside(false)
            // Button presses are handled by ReAuthCallback, which is given this activity.
            callback(ReAuthCallback(this@LineReAuthActivity))
            // The Later button is added only when this feature is off; with it on, Allow is the
            // only button.
            if (!PluginAccountApp.component.featureManager()
                    .isFeatureOn("253de9490952b866142118b250f2f681377507d5a9d1f7d81e224a6178df9211")
            ) {
                negativeColor(ConfigCenter.color(R.color.black87))
                negativeText(R.string.pluginaccount_label_later)
            }
        }
        // Kept so that dismissAndFinish and disableButtons can reach the dialog later.
        dialog = builder.show()

        val accountTracker = getTrackingSession().accountTracker
        accountTracker.trackImpression(
            "line_migration_prompt",
            ViewCommon(true, false, accountTracker.getPageSection(), ""),
            null
        )
    }

    fun dismissAndFinish() {
        dialog?.dismiss()
        finish()
    }

    /**
     * The negative button may not exist when the feature above is on, so getActionButton can
     * return null and both lines use ?.
     */
    fun disableButtons() {
        dialog?.getActionButton(DialogAction.POSITIVE)?.isClickable = false
        dialog?.getActionButton(DialogAction.NEGATIVE)?.isClickable = false
    }

    /**
     * The dialog is dismissed and the activity finished before the toast is posted, and the toast
     * still gets this activity as its context.
     */
    fun showErrorAndFinish(errorMsg: String) {
        dismissAndFinish()
        val icon: Int? = R.drawable.toast_icon_fail
        // the toast is shown on the UI thread
        ThreadExecutor.getInstance().post {
            ToastHelper.showToast(
                errorMsg,
                icon,
                this@LineReAuthActivity
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The presenter is attached again before the result is handled, since the branches below
        // call into it.
        getPresenter().attach(this@LineReAuthActivity)
        when (requestCode) {
            30 -> {
                when {
                    // Success needs all three: RESULT_OK, non-null data and a "data" extra.
                    resultCode == RESULT_OK && data != null && data.hasExtra("data") -> {
                        disableButtons()
                        // The nullable cast yields null when the extra holds null; an extra of any
                        // other type throws ClassCastException.
                        val loginResult = data.getSerializableExtra("data") as LoginResult?
                        if (loginResult != null) {
                            // A non-null return keeps the activity open and the buttons disabled;
                            // a null return falls through to the error toast below.
                            getPresenter().exchangeLineToken(loginResult.accessToken)?.let {
                                return
                            }
                        }
                        showErrorAndFinish(ConfigCenter.string(R.string.pluginaccount_reauth_line_app_open_error))
                    }
                    // Also reached with RESULT_OK but no data or no "data" extra, because the
                    // first branch then fails and RESULT_OK is not RESULT_CANCELED.
                    resultCode != RESULT_CANCELED -> {
                        showErrorAndFinish(ConfigCenter.string(R.string.pluginaccount_reauth_line_app_open_error))
                    }
                    else -> {
                        // A cancelled LINE screen gets the same error message as a failure.
                        showErrorAndFinish(ConfigCenter.string(R.string.pluginaccount_reauth_line_app_open_error))
                    }
                }
            }
            else -> {
                // Any request code other than 30 counts as an error.
                showErrorAndFinish(ConfigCenter.string(R.string.pluginaccount_reauth_line_app_open_error))
            }
        }
    }

    fun getPresenter(): LinePresenter {
        return presenter
    }

    fun getTrackingSession(): TrackingSession {
        return trackingSession
    }

    /**
     * Cancelling is forwarded to the presenter.
     */
    override fun onCancel() {
        getPresenter().onCancel()
    }

    override fun getDefaultResultCode(): Int? {
        return null
    }
}
