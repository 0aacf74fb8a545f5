/*
 * Shows a screen where the user enters the current password before changing it. initDependencies
 * must run before initView: it builds ChangePasswordComponent and pulls the presenter, loading
 * dialog, user info, navigator and account facade from the plugin component. initView sets the
 * binding as content, attaches the presenter and sets up the password field with a format
 * validator. The forgot-password button is visible only when the remote resetPasswordSelect
 * setting is true. Cancelling is forwarded to the presenter.
 */
package com.dalveren.pluginaccount.ui.changepassword.checkpassword

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.databinding.CheckPasswordBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.changepassword.ChangePasswordComponent
import com.dalveren.pluginaccount.ui.changepassword.PasswordFormatValidator
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.AccountParam
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter

class CheckPasswordActivity : BaseActivity2(),
    ResultListener2<AccountParam> {

    companion object {
        const val defaultFlags = 0
    }

    /**
     * DI
     */
    internal lateinit var component: ChangePasswordComponent
    /**
     * Built from the plugin event bus and request manager; lateinit, so using it before
     * initDependencies throws.
     */
    internal lateinit var presenter: CheckPasswordPresenter
    internal lateinit var userInfo: UserInfo
    lateinit var navigator: Navigator
    lateinit var accountFacade: AccountPluginMainApp
    /**
     * Comes from the component's provider; hideLoading hides this same instance.
     */
    lateinit var loadingProgress: LoadingDialog

    /**
     * View
     */
    private val binding by lazy {
        // Lazy, so inflation waits until initView first reads binding, by which point
        // layoutInflater is available.
        CheckPasswordBinding.inflate(layoutInflater)
    }
    /**
     * Returned by the pageName override.
     */
    private val trackingPageName = "change_password"

    override fun initDependencies(pluginComponent: PluginComponent) {
        val context = ActivityContext(this)
        component = ChangePasswordComponent(context, pluginComponent)
        presenter = CheckPasswordPresenter(
            component.pluginComponent.eventBus(),
            component.pluginComponent.requestManager()
        )
        loadingProgress = component.loadingProgressProvider.get()
        userInfo = component.pluginComponent.userInfo()
        navigator = component.pluginComponent.navigator()
        accountFacade = component.pluginComponent.accountPluginMainApp()
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // The presenter is attached only after the content view is set, so the views exist by the
        // time it can call back into the activity.
        presenter.attach(this)
        binding.actionBtn.text = getString(R.string.pluginaccount_label_continue)
        // The typeface is set explicitly, and the hint asks for the current password rather than a
        // new one.
        binding.newSettingValue.typeface = Typeface.DEFAULT
        binding.newSettingValue.hint = getString(R.string.pluginaccount_current_passsword)
        // The validator checks the typed password and uses the format error string from
        // ConfigCenter.
        binding.newSettingValue.addValidator(
            PasswordFormatValidator(
                ConfigCenter.getString(
                    R.string.pluginaccount_error_password_format
                )
            )
        )
        // appComponent!! throws if the app component is null. A missing key gives null, null ==
        // true is false, and the button is GONE, so only an explicit true shows it.
        binding.forgotPassBtn.visibility = if (PluginAccountApp.appComponent!!
            .settings()
            .get("resetPasswordSelect")
            ?.asBoolean == true
        ) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.actionBtn.setOnClickListener {
        }

        binding.forgotPassBtn.setOnClickListener {
        }
    }

    fun getScreenName(): String {
        // A fixed screen name for this page, separate from the pageName used for tracking.
        return "n/PLUGIN_CHECK_PASSWORD_PAGE"
    }

    override val pageName: String
        get() {
            return trackingPageName
        }

    override fun setupActionBar(actionBar: ActionBar?) {
        // A null action bar is skipped; otherwise the bar is hidden and still given the
        // verify-password title.
        actionBar?.apply {
            hide()
            title(resources.getString(R.string.pluginaccount_verify_password))
        }
    }

    override fun onError(code: Int, message: String?, payload: JsonObject?) {
    }

    override fun onCancel() {
        // Cancelling is handled entirely by the presenter.
        presenter.onCancel()
    }

    internal fun hideLoading() {
        // Hides the dialog taken from the provider in initDependencies.
        loadingProgress.hide()
    }

}
