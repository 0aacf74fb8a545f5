/*
 * Collects a phone number and routes the results of the verification screens this page launches.
 * initDependencies pulls user info, a presenter, the loading dialog, the navigator and the account
 * facade from a ChangePasswordComponent. initView then copies the PhoneAskParam launch fields into
 * state, attaches the presenter, may prefill the number, and wires a text watcher and a continue
 * handler. onActivityResult handles two request codes. For one, it reads a selected channel out of
 * nested pop data and asks the presenter to send a verification code with the stored otpSeed and
 * verifyType. For the other, it pops back with a VerifyPopData when the reported next page is 6.
 * Errors reach the user through showError, and loading through the dialog.
 */
package com.dalveren.pluginaccount.ui.changepassword.phoneask

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.garena.android.appkit.logging.Logger
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.rengwuxian.materialedittext.MaterialEditText
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.databinding.PaPhoneAskLayoutBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.react.protocol.PopData
import com.dalveren.pluginaccount.react.protocol.VCodeSelectedData
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.changepassword.ChangePasswordComponent
import com.dalveren.pluginaccount.ui.changepassword.PhoneFormatValidator
import com.dalveren.pluginaccount.util.PhoneUtil
import com.dalveren.pluginaccount.util.PreferenceUtil
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.PhoneAskParam
import com.dalveren.plugins.accountfacade.data.popdata.OtpPopData
import com.dalveren.plugins.accountfacade.data.popdata.PagePopData
import com.dalveren.plugins.accountfacade.data.popdata.VerifyPopData
import com.dalveren.plugins.accountfacade.utils.AccountUtilsHolder
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Objects

/**
 * 输入手机号Activity , 对应的插件是 PA Phone ask
 */
class PhoneAskActivity : BaseActivity2(), ResultListener2<PhoneAskParam> {

    /**
     * This page name is what the navigator sees for this screen.
     */
    override val pageName = "n/PLUGIN_PHONE_ASK_PAGE"

    // Fails with the missing view's resource name when a required view is absent
    private val binding: PaPhoneAskLayoutBinding by lazy {
        val view = layoutInflater.inflate(R.layout.pa_phone_ask_layout, null, false)
        // missingId moves ahead before each lookup, so the exception names the first absent view;
        // the layout view is checked but not kept in the binding.
        var missingId = R.id.continue_btn
        val continueBtn = androidx.core.e.h<AppCompatButton>(view, R.id.continue_btn)
        if (continueBtn != null) {
            missingId = com.appsflyer.R.id.layout
            if (androidx.core.e.h<RelativeLayout>(view, com.appsflyer.R.id.layout) != null) {
                missingId = R.id.phone_number
                val phoneNumber = androidx.core.e.h<MaterialEditText>(view, R.id.phone_number)
                if (phoneNumber != null) {
                    missingId = R.id.tipView
                    val tipView = androidx.core.e.h<TextView>(view, R.id.tipView)
                    if (tipView != null) {
                        return@lazy PaPhoneAskLayoutBinding(
                            view as ScrollView,
                            continueBtn,
                            phoneNumber,
                            tipView
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    lateinit var presenter: PhoneAskPresenter
    /**
     * Both are 0 until initView copies them from the parameters. An inputMode of 0 leaves the
     * phone field empty.
     */
    private var inputMode: Int = 0
    private var verifyType = 0
    lateinit var userInfo: UserInfo

    private lateinit var changePasswordComponent: ChangePasswordComponent

    lateinit var loadingProgress: LoadingDialog

    lateinit var navigator: Navigator

    private lateinit var accountFacade: AccountPluginMainApp

    /**
     * Assigned in initView and read when a channel result arrives, so that result must come after
     * initView has run.
     */
    private lateinit var otpSeed: String
    private var countryCode: String? = null
    private var tipTextRes: Int? = null
    private var defaultPhone: String? = null
    private var showTip: Boolean = true
    /**
     * Every accessor is wrapped in requireNonNull, so a missing dependency fails at once with a
     * NullPointerException instead of at first use of a lateinit field.
     */
    override fun initDependencies(pluginComponent: PluginComponent) {
        changePasswordComponent =
            ChangePasswordComponent(ActivityContext(this), pluginComponent)
        userInfo = Objects.requireNonNull(
            changePasswordComponent.pluginComponent.userInfo(),
            "Cannot return null from a non-@Nullable component method"
        )
        presenter = PhoneAskPresenter(
            Objects.requireNonNull(
                changePasswordComponent.pluginComponent.eventBus(),
                "Cannot return null from a non-@Nullable component method"
            ),
            Objects.requireNonNull(
                changePasswordComponent.pluginComponent.requestManager(),
                "Cannot return null from a non-@Nullable component method"
            )
        )
        loadingProgress = changePasswordComponent.loadingProgressProvider.get()
        navigator = Objects.requireNonNull(
            changePasswordComponent.pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
        accountFacade = Objects.requireNonNull(
            changePasswordComponent.pluginComponent.accountPluginMainApp(),
            "Cannot return null from a non-@Nullable component method"
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        // getParam is called once per field, and each call reads the intent again.
        inputMode = getParam().inputMode
        verifyType = getParam().verifyType
        otpSeed = getParam().otpSeed
        countryCode = getParam().countryCode
        tipTextRes = getParam().tipTextRes
        showTip = getParam().showTip
        defaultPhone = getParam().defaultPhone
        presenter.onAttach(this)
        // Falls back to "" when no last logout id is stored.
        val loginId = PreferenceUtil.prefs.getString("lastLogoutId", "") ?: ""
        // When logged out (userId 0), the last logout id is used only if PhoneUtil's isValid check
        // accepts it; an id such as "alice" that fails the check becomes "". When logged in, the
        // profile phone is used.
        val defaultPhoneText =
            if (userInfo.userId == 0L) {
                val isValidName = PhoneUtil.phoneNumberUtil.isValid(loginId, 0)
                if (isValidName) loginId else ""
            } else {
                userInfo.phone
            }
        // The computed number is only placed in the field when inputMode is non-zero.
        if (inputMode != 0) {
            binding.phoneNumber.setText(defaultPhoneText)
        }
        // The error text comes from ConfigCenter, so the format message follows the configured
        // string.
        binding.phoneNumber.addValidator(
            PhoneFormatValidator(ConfigCenter.getString(R.string.pluginaccount_invalid_phone_format))
        )
        // The tip shows only for a non-null, non-zero resource id; otherwise tipView keeps the
        // visibility set in the layout.
        if (tipTextRes != null && tipTextRes!! != 0) {
            binding.tipView.visibility = View.VISIBLE
            binding.tipView.setText(tipTextRes!!)
        }

        // The watcher and the click handler both receive this activity.
        binding.phoneNumber.addTextChangedListener(PhoneTextWatcher(this))
        binding.continueBtn.setOnClickListener(OnClickHandler(this))
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        if (actionBar == null) {
            return
        }
        actionBar.hide()
        val title = actionBar.resources.getString(R.string.pluginaccount_label_phone)
        actionBar.title(title)

        // CLOSE routes through onBackPressed, so it also hides the soft keyboard.
        actionBar.add(
            ActionBar.Item.TextItem(
                "CLOSE"
            ) { onBackPressed() }
        )
    }

    /**
     * The message is shown only while the root view is on screen, with white text up to five
     * lines.
     */
    fun showError(errorMessage: String) {
        if (binding.root.isShown) {
            Snackbar
                .make(
                    binding.root,
                    errorMessage,
                    Snackbar.LENGTH_SHORT
                )
                .apply {
                    val text =
                        this.view.findViewById<TextView>(com.appsflyer.R.id.snackbar_text)
                    text.setTextColor(ConfigCenter.getColor(R.color.pa_white))
                    text.maxLines = 5
                }.show()
        }
    }

    fun showLoading() {
        loadingProgress.show()
    }

    fun hideLoading() {
        loadingProgress.hide()
    }

    fun getParam(): PhoneAskParam {
        return l0.E(intent, PhoneAskParam::class.java)
    }

    fun getPageId(): String {
        return "login_sms"
    }

    /**
     * Only OK results are handled; a cancelled result for any request code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                9281 -> {
                    try {
                        // The extra is parsed twice: first as PopData, then its data field as
                        // VCodeSelectedData, whose channel picks how the code is sent. A missing
                        // extra or a parse failure is only logged, and no code is sent.
                        val popData: String? = data?.extras?.getString("popData")
                        val childPopData: VCodeSelectedData = AccountUtilsHolder.gson.fromJson(
                            AccountUtilsHolder.gson.fromJson(popData, PopData::class.java).data,
                            VCodeSelectedData::class.java
                        )
                        presenter.sendVerificationCode(otpSeed, verifyType, childPopData.channel)
                    } catch (e: Exception) {
                        Logger.d(e)
                    }
                }
                1021 -> {
                    try {
                        // Any nextPage other than 6 leaves this page open and does nothing.
                        val pageData = l0.E(data, PagePopData::class.java)
                        val nextPage = pageData.nextPage
                        if (nextPage == 6) {
                            // If OtpPopData cannot be read, the fallback pops with only the
                            // source, so the caller still gets a result, just without a token or
                            // seed.
                            try {
                                val otpData = l0.E(data, OtpPopData::class.java)
                                val popData =
                                    VerifyPopData(getParam().source, otpData.token, otpData.seed)
                                navigator.pop(this, popData.toJson())
                            } catch (e: Exception) {
                                val popData =
                                    VerifyPopData(getParam().source)
                                navigator.pop(this, popData.toJson())
                            }
                        }
                    } catch (e: Exception) {
                        Logger.d(e)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onResult(code: Int, message: String, result: JsonObject?) {
    }

    fun isPhoneVerifiable(): Boolean {
        return true
    }

    /**
     * super runs first, then the keyboard is hidden for the focused view. With no focus, it
     * returns early. If hideSoftInputFromWindow throws, toggleSoftInput is used instead.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val view = currentFocus ?: return
        val imm: InputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            imm.hideSoftInputFromWindow(view.windowToken, DEFAULT_FLAG)
        } catch (ex: Exception) {
            imm.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    override fun retry() {
        presenter.retry()
    }

    override fun cleanUp() {
        presenter.onDetach()
    }

    companion object {
        /**
         * Passed as the flags argument of hideSoftInputFromWindow in onBackPressed.
         */
        const val DEFAULT_FLAG = 0
    }
}
