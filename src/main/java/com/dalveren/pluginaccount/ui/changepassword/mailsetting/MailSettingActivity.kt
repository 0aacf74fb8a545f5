/*
 * Lets the user enter or change an email address and submit it as an update request.
 * initDependencies builds a ChangePasswordComponent and takes the loading dialog, user info,
 * navigator and a presenter from it. It must run before initView, which attaches the presenter and
 * fills the input from the user's current email. The done button validates the field, then stores
 * an UpdateEmailRequest from the presenter's request manager as the presenter's pending request.
 * Results from screens launched later arrive in onActivityResult, which pops this page through the
 * navigator with the callback from the launch parameters.
 */
package com.dalveren.pluginaccount.ui.changepassword.mailsetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.rengwuxian.materialedittext.MaterialEditText
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.databinding.PaMailSettingLayoutBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.changepassword.ChangePasswordComponent
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.MailSettingParam
import com.dalveren.plugins.accountfacade.data.popdata.PagePopData
import com.dalveren.plugins.accountfacade.network.request.EmailRequests.UpdateEmailRequest
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Objects

class MailSettingActivity : BaseActivity2(), ResultListener2<MailSettingParam> {

    /**
     * This is the same string that finish(callback) puts into PagePopData, so the caller receives
     * this page's name with the callback.
     */
    override val pageName = "n/PLUGIN_MAIL_SETTING_PAGE"

    // Fails with the missing view's resource name when a required view is absent
    private val binding: PaMailSettingLayoutBinding by lazy {
        val view = layoutInflater.inflate(R.layout.pa_mail_setting_layout, null, false)
        // missingId moves ahead before each lookup, so the exception names the first absent view;
        // phone_number is checked but not kept in the binding.
        var missingId = R.id.action_btn
        val actionBtn = androidx.core.e.h<Button>(view, R.id.action_btn)
        if (actionBtn != null) {
            missingId = R.id.new_setting_value
            val newSettingValue = androidx.core.e.h<MaterialEditText>(view, R.id.new_setting_value)
            if (newSettingValue != null) {
                missingId = R.id.phone_number
                if (androidx.core.e.h<TextView>(view, R.id.phone_number) != null) {
                    return@lazy PaMailSettingLayoutBinding(
                        view as RelativeLayout,
                        actionBtn,
                        newSettingValue
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    lateinit var userInfo: UserInfo
    lateinit var presenter: MailSettingPresenter
    /**
     * Set in initView from userInfo.email, where a null email becomes "".
     */
    private var email: String = ""

    private lateinit var changePasswordComponent: ChangePasswordComponent

    lateinit var loadingProgress: LoadingDialog

    lateinit var navigator: Navigator

    /**
     * Each component accessor goes through requireNonNull, so a missing dependency fails here with
     * a NullPointerException rather than later, when initView reads these lateinit fields.
     */
    override fun initDependencies(pluginComponent: PluginComponent) {
        changePasswordComponent =
            ChangePasswordComponent(ActivityContext(this), pluginComponent)
        loadingProgress = changePasswordComponent.loadingProgressProvider.get()
        userInfo = Objects.requireNonNull(
            changePasswordComponent.pluginComponent.userInfo(),
            "Cannot return null from a non-@Nullable component method"
        )
        presenter = MailSettingPresenter(
            Objects.requireNonNull(
                changePasswordComponent.pluginComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method"
            ),
            Objects.requireNonNull(
                changePasswordComponent.pluginComponent.requestManager(),
                "Cannot return null from a non-@Nullable component method"
            )
        )
        navigator = Objects.requireNonNull(
            changePasswordComponent.pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // The presenter is attached before the click listener is installed, so it is attached
        // before any submission can be made.
        presenter.onAttach(this)
        binding.actionBtn.setText(R.string.pluginaccount_label_done)
        email = userInfo.email ?: ""
        // A non-empty email is prefilled for editing; a null or empty one leaves the field blank
        // and shows the address hint instead.
        if (!TextUtils.isEmpty(email)) {
            binding.newSettingValue.setText(email)
        } else {
            binding.newSettingValue.setHint(R.string.pluginaccount_label_email_address)
        }
        // The error text comes from ConfigCenter, and the validator runs only when submitEmail
        // calls validate().
        val validator =
            com.rengwuxian.materialedittext.validation.c(ConfigCenter.getString(R.string.pluginaccount_invalid_email))
        binding.newSettingValue.addValidator(validator)
        binding.actionBtn.setOnClickListener(View.OnClickListener { submitEmail() })
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        if (actionBar == null) {
            return
        }

        // The title is still set after hide(), so it is in place if the bar is shown again.
        actionBar.hide()
        val title = actionBar.resources.getString(R.string.pluginaccount_email)
        actionBar.title(title)
    }

    private fun submitEmail() {
        // A failed validation sends nothing.
        if (!binding.newSettingValue.validate()) {
            return
        }
        presenter.pendingRequest =
            presenter.requestManager.updateEmail(UpdateEmailRequest(binding.newSettingValue.text.toString().trim()))
    }

    fun showError(errorMessage: String) {
        // The message is shown only while the root view is on screen; otherwise it is dropped.
        if (binding.root.isShown) {
            Snackbar
                .make(
                    binding.root,
                    errorMessage,
                    Snackbar.LENGTH_SHORT
                )
                .apply {
                    // The snackbar text is recoloured and allowed up to five lines, so long
                    // messages are not cut short.
                    val text =
                        this.view.findViewById<TextView>(com.appsflyer.R.id.snackbar_text)
                    text.setTextColor(ConfigCenter.getColor(R.color.pa_white))
                    text.maxLines = 5
                }.show()
        }
    }

    fun getParam(): MailSettingParam {
        // The launch parameters are read from the intent on every call and are not cached.
        return l0.E(intent, MailSettingParam::class.java)
    }

    fun hideLoading() {
        loadingProgress.hide()
    }

    fun getPageId(): String {
        return "my_profile_add_email"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request codes 2, 5 and 6, an OK result pops with the callback and any other result
        // just finishes. For 24, only an OK result does anything. Other codes are ignored.
        when (requestCode) {
            2 -> if (resultCode == Activity.RESULT_OK) {
                finish(getParam().callback)
            } else {
                finish()
            }
            24 -> if (resultCode == Activity.RESULT_OK) {
                finish(getParam().callback)
            }
            5 -> if (resultCode == Activity.RESULT_OK) {
                finish(getParam().callback)
            } else {
                finish()
            }
            6 -> if (resultCode == Activity.RESULT_OK) {
                finish(getParam().callback)
            } else {
                finish()
            }
            else -> {
            }
        }
    }

    override fun onResult(code: Int, message: String, result: JsonObject?) {
    }

    override fun retry() {
        presenter.retry()
    }

    override fun cleanUp() {
        presenter.onDetach()
    }

    /**
     * Unlike the plain finish(), this pops through the navigator with JSON holding the page name
     * and the callback, so the caller gets the callback back.
     */
    private fun finish(callback: String) {
        navigator.pop(
            this@MailSettingActivity,
            PagePopData(
                "n/PLUGIN_MAIL_SETTING_PAGE",
                callback
            ).toJson()
        )
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
