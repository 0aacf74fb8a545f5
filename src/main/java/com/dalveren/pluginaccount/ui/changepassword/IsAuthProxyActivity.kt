/*
 * Coordinates the change-phone, change-email and change-password flows as a chain of page hops. It
 * reads the incoming AuthProxyParam, picks a first page from the flow type and whether the user
 * already has a password and a phone, and opens that page through Navigator. Results come back in
 * onActivityResult under request code 1021. There the returned page name and the purpose code
 * decide which handle…Result method runs next, until the chain ends in finish or
 * finishWithCallback. For the password flow, a feature toggle plus a setting can hand the first
 * step to ChangePasswordPresenter, and its onVerified callback leads through the IVS home page to
 * the set-new-password page. The fields below carry the flow type, tokens and seeds from one hop
 * to the next.
 */
package com.dalveren.pluginaccount.ui.changepassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.commonbase.util.PageRoute
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.react.protocol.PopData
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.changepassword.checkchangepassword.ChangePasswordConstants
import com.dalveren.pluginaccount.ui.changepassword.checkchangepassword.ChangePasswordPresenter
import com.dalveren.pluginaccount.ui.changepassword.checkchangepassword.ChangePasswordView
import com.dalveren.pluginaccount.util.DialogHelper
import com.dalveren.pluginaccount.util.activity.ActivityProperty
import com.dalveren.pluginaccount.util.lazy.PresenterLazy
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.AuthProxyParam
import com.dalveren.plugins.accountfacade.data.param.CheckPasswordParam
import com.dalveren.plugins.accountfacade.data.param.IvsChangePasswordParam
import com.dalveren.plugins.accountfacade.data.param.MailSettingParam
import com.dalveren.plugins.accountfacade.data.param.PhoneAskParam
import com.dalveren.plugins.accountfacade.data.param.PhoneVerifyParam
import com.dalveren.plugins.accountfacade.data.param.SetNewPasswordParam
import com.dalveren.plugins.accountfacade.data.popdata.BasePopData
import com.dalveren.plugins.accountfacade.data.popdata.CheckPasswordPopData
import com.dalveren.plugins.accountfacade.data.popdata.IvsHomePopData
import com.dalveren.plugins.accountfacade.data.popdata.PhoneAskPopData
import com.dalveren.plugins.accountfacade.data.popdata.PhoneVerifyPopData
import com.dalveren.plugins.accountfacade.data.popdata.PopDataPayload
import com.dalveren.plugins.accountfacade.utils.AccountUtilsHolder
import com.dalveren.protocol.shop.VcodeOperationType
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import dagger.internal.DoubleCheck
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Objects

/**
 * Implements ChangePasswordView so the presenter can drive loading, errors, the denied dialog and
 * the IVS hand-off; everything it routes on is read into fields in initView.
 */
class IsAuthProxyActivity : BaseActivity2(), ChangePasswordView {

    override val pageName = "n/PLUGIN_CHANGE_PASSWORD_PAGE"

    /**
     * Built by hand in initDependencies; it exposes the plugin component and the providers for the
     * loading dialog and the presenter.
     */
    lateinit var component: ChangePasswordComponent

    fun getOverrideResultCode(): Int? {
        return null
    }

    /**
     * Created on first access from checkChangePasswordPresenterLazy, so it must not be touched
     * before initDependencies has set that lateinit field, or the read throws
     * UninitializedPropertyAccessException.
     */
    private val presenterLazy: PresenterLazy<ChangePasswordPresenter, ChangePasswordView> by lazy {
        PresenterLazy(checkChangePasswordPresenterLazy)
    }
    /**
     * These three fields and accountPluginMainApp are all filled in initDependencies and are read
     * throughout the routing methods.
     */
    lateinit var userInfo: UserInfo
    lateinit var navigator: Navigator
    lateinit var loadingProgress: LoadingDialog

    // 0: change phone, 1: change email, 2: change password
    private var flowType = 0
    /**
     * Echoed back only by finishWithCallback; stays null when the param carries none, and the
     * extra is then put as null.
     */
    private var callbackId: String? = null
    /**
     * Consulted only in routeNextStep for flowType 0 when the user has a password but no phone; it
     * defaults to false when the param leaves it null.
     */
    private var phoneOptional = false
    /**
     * Passed through unchanged into the PhoneVerifyParam and PhoneAskParam built for the later
     * steps.
     */
    private var changePasswordSeed: String? = null
    /**
     * Set only in handlePhoneVerifyResult; every reader falls back to an empty string while it is
     * still null.
     */
    private var ivsToken: String? = null
    lateinit var accountPluginMainApp: AccountPluginMainApp
    /**
     * When true, the password-flow steps that would open a phone page open the OTP service entry
     * page instead, and its result returns as JSON pop data.
     */
    private var useOtpService = false

    /**
     * Wrapped with DoubleCheck.lazy, so every get() returns the same presenter instance once it
     * has been created.
     */
    lateinit var checkChangePasswordPresenterLazy: dagger.Lazy<ChangePasswordPresenter>

    /**
     * Written by onVerified and required by the IVS home branch of handleJsonPopData; if it is
     * still null there, that branch finishes the activity.
     */
    private var checkChangePasswordToken: String? by ActivityProperty<String?>()

    /**
     * Replaces generated injection: it builds the component, then pulls each dependency out of it,
     * and initView relies on it having run first.
     */
    override fun initDependencies(pluginComponent: PluginComponent) {
        component = ChangePasswordComponent(ActivityContext(this), pluginComponent)

        // Throws NullPointerException with this message if the component returns null, instead of
        // leaving the lateinit field unset.
        userInfo = Objects.requireNonNull(
            component.pluginComponent.userInfo(),
            "Cannot return null from a non-@Nullable component method"
        )
        navigator = Objects.requireNonNull(
            component.pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
        // Taken from a provider, not the plugin component; showLoading and hideLoading act on this
        // one instance.
        loadingProgress = component.loadingProgressProvider.get()
        accountPluginMainApp = Objects.requireNonNull(
            component.pluginComponent.accountPluginMainApp(),
            "Cannot return null from a non-@Nullable component method"
        )
        // The provider is only wrapped here; no presenter is created until presenterLazy first
        // calls get().
        checkChangePasswordPresenterLazy = DoubleCheck.lazy(component.checkPresenterProvider)
    }

    companion object {

        /**
         * Lives in the companion, so the activity is passed in explicitly. The operation code is
         * sent as the "operation" property of a Gson JsonObject.
         */
        private fun openOtpService(activity: IsAuthProxyActivity, operation: Int) {
            val param = JsonObject().apply {
                addProperty("operation", operation)
            }
            activity.navigator.navigate(activity, PageRoute.OTP_SERVICE_ENTRY_PAGE.toPath(), param)
        }

        /**
         * Every branch of the password flow ends here. Callers fill in only the arguments they
         * have, and ivsToken is required but may be an empty string.
         */
        private fun navigateToSetNewPassword(
            activity: IsAuthProxyActivity,
            ivsToken: String,
            phone: String? = null,
            email: String? = null,
            vcodeToken: String? = null,
            seed: String? = null,
            param: IvsChangePasswordParam? = null
        ) {
            // The literal 2 passed after ivsToken matches the purpose that onActivityResult
            // accepts from the set-new-password page before it calls finishWithCallback.
            activity.navigator.navigate(
                activity,
                NavigationPath.of("n/PLUGIN_SET_NEW_PASSWORD_PAGE"),
                SetNewPasswordParam(
                    phone,
                    email,
                    vcodeToken,
                    seed,
                    ivsToken,
                    2,
                    param
                ).toJson()
            )
        }
    }

    /**
     * The cancel label is passed as the positive text and learn-more as the negative. Cancel
     * finishes the activity, while learn-more opens the configured URL and leaves the activity
     * open.
     */
    override fun showChangePasswordDeniedDialog() {
        val title = ConfigCenter.getString(R.string.pluginaccount_ivs_change_password_denied_title)
        val positiveText = ConfigCenter.getString(R.string.pluginaccount_label_cancel)
        val negativeText = ConfigCenter.getString(R.string.pluginaccount_label_learn_more)
        val dialogCallback = object : DialogHelper.DialogCallback {
            override fun onLearnMore() {
                accountPluginMainApp.openUrl(
                    this@IsAuthProxyActivity,
                    ChangePasswordConstants.learnMorePath.value
                )
            }

            override fun onCancel() {
                finish()
            }
        }
        DialogHelper.show(
            this,
            title,
            positiveText,
            negativeText,
            false,
            dialogCallback
        )
    }

    /**
     * Attaches the view first, then loads the flow parameters. It starts routing only on first
     * creation, because after recreation the pending page result will still arrive in
     * onActivityResult.
     */
    override fun initView(savedInstanceState: Bundle?) {
        presenterLazy.attach(this)

        // The value is used as the AuthProxyParam that supplies the flow type, callback id,
        // phone-optional flag and seed.
        val param = l0.E(intent, AuthProxyParam::class.java)
        flowType = param.flowType
        callbackId = param.callbackId
        phoneOptional = param.phoneOptional ?: false
        changePasswordSeed = param.changePasswordSeed
        // The double-bang throws if PluginAccountApp.appComponent is null; the toggle key is used
        // as an opaque id.
        useOtpService = PluginAccountApp.appComponent!!.featureToggle()
            .isFeatureOn("5fbcab0934aa3680ea9e59bb853d931a4e91eeb7b52765ea227c833461ceb988")
        if (savedInstanceState == null) {
            if (flowType == 2) {
                // Both must hold: the toggle must be on, and the ivsSupportNewFiveEvent setting
                // must be present and true. A missing setting gives null, which is not equal to
                // true, so that case takes routeNextStep.
                val shouldUseNewIvs = if (PluginAccountApp.appComponent!!.featureToggle()
                        .isFeatureOn("1246a79c18182ed21971e114142e37376acb6c9d2520cb0ce49831c0021010a3") &&
                    PluginAccountApp.appComponent!!.settings()
                        .get("ivsSupportNewFiveEvent")?.asBoolean == true
                ) {
                    true
                } else {
                    false
                }
                if (shouldUseNewIvs) {
                    // This local shadows the field, which stays 2. It is 3 when the user has a
                    // password and 2 otherwise, and is sent only to the presenter.
                    val flowType = if (userInfo.hasPassword()) 3 else 2
                    val lazyHolder = presenterLazy
                    // Fetches the presenter directly rather than through a PresenterLazy accessor,
                    // so the initialized flag and the view attachment are set by hand before use.
                    if (!lazyHolder.initialized) {
                        lazyHolder.initialized = true
                    }
                    val presenter = lazyHolder.lazyPresenter.get()
                    // Attach the view if the holder is attached but the presenter has none yet
                    if (lazyHolder.attached && presenter.view == null) {
                        presenter.attachView(lazyHolder.view)
                    }
                    // Runs the check asynchronously on the presenter's scope; its outcome reaches
                    // this activity through the ChangePasswordView callbacks such as onVerified or
                    // showChangePasswordDeniedDialog.
                    presenter.scope.launch {
                        presenter.checkChangePassword(flowType)
                    }
                } else {
                    routeNextStep()
                }
            } else {
                routeNextStep()
            }
        }
    }

    /**
     * Handles the phone-ask page returning with purpose 1725.
     */
    private fun handlePhoneAskResult(resultCode: Int, phone: String?, email: String?) {
        if (resultCode == Activity.RESULT_OK) {
            when (flowType) {
                0 -> {
                    // Only flowType 0 sets a result here, and that result has no callbackId extra,
                    // unlike finishWithCallback.
                    setResult(resultCode)
                    finish()
                }
                1 -> {
                    navigateMailSetting()
                }
                // The seed is fixed to "seed_change_password" rather than changePasswordSeed, and
                // ivsToken is still null unless an earlier check-password step set it.
                2 -> {
                    navigateToSetNewPassword(
                        this,
                        ivsToken ?: "",
                        phone,
                        email,
                        null,
                        "seed_change_password"
                    )
                }
                else -> finish()
            }
        } else {
            // A cancelled or failed phone-ask step is passed back to the caller with the same
            // result code.
            setResult(resultCode)
            finish()
        }
    }

    /**
     * Reached from the check-password page with purpose 1773. That page's token is kept as
     * ivsToken before the flow continues.
     */
    private fun handlePhoneVerifyResult(resultCode: Int, token: String) {
        if (resultCode == Activity.RESULT_OK) {
            ivsToken = token

            when (flowType) {
                // For flowType 0 this is the change-phone chain: check password (1773), then
                // verify the current phone (1821), then handlePhoneVerifyConfirmResult opens
                // phone-ask (1723), whose OK result ends in finishWithCallback.
                0 -> {
                    navigator.navigate(
                        this,
                        NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                        PhoneVerifyParam(
                            userInfo.phone ?: "",
                            vcodeMode = 6,
                            topTitle = R.string.pluginaccount_verify_phone_identity,
                            bindSeed = "seed_bind_phone",
                            operationType = VcodeOperationType.ACCOUNT_CHANGE_PHONE.value,
                            changePasswordSeed = changePasswordSeed,
                            purpose = 1821
                        ).toJson()
                    )
                }
                // A user with a phone verifies it; a user without one is asked to add one. In both
                // cases useOtpService swaps the native page for the OTP service entry.
                2 -> {
                    if (userInfo.hasPhone()) {
                        val operationType = VcodeOperationType.ACCOUNT_SET_PASSWORD.value
                        if (useOtpService) {
                            openOtpService(this, operationType)
                        } else {
                            navigator.navigate(
                                this,
                                NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                                PhoneVerifyParam(
                                    userInfo.phone ?: "",
                                    vcodeMode = 6,
                                    topTitle = R.string.pluginaccount_verify_phone_confirm,
                                    bindSeed = "seed_change_password",
                                    operationType = operationType,
                                    changePasswordSeed = changePasswordSeed,
                                    purpose = 1821
                                ).toJson()
                            )
                        }
                    } else {
                        val operationType =
                            VcodeOperationType.ACCOUNT_ADD_PHONE_TO_SET_PASSWORD.value
                        if (useOtpService) {
                            openOtpService(this, operationType)
                        } else {
                            navigator.navigate(
                                this,
                                NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                                PhoneAskParam(
                                    type = 0,
                                    operationType = operationType,
                                    bindSeed = "seed_change_password",
                                    changePasswordSeed = changePasswordSeed,
                                    purpose = 1725
                                ).toJson()
                            )
                        }
                    }
                }
                else -> {
                    // Any other flow type verifies the current phone without a title, seed or
                    // operation type; its 1821 result then reaches handlePhoneVerifyConfirmResult,
                    // whose else branch finishes.
                    navigator.navigate(
                        this,
                        NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                        PhoneVerifyParam(
                            userInfo.phone ?: "",
                            vcodeMode = 6,
                            purpose = 1821
                        ).toJson()
                    )
                }
            }
        } else {
            // Finishes without setting a result, so the caller sees whatever result code the
            // activity already had.
            finish()
        }
    }

    /**
     * Handles the phone-verify page returning with purpose 1821, after the user has confirmed a
     * code on their current phone.
     */
    private fun handlePhoneVerifyConfirmResult(
        resultCode: Int,
        phone: String?,
        email: String?,
        vcodeToken: String?
    ) {
        if (resultCode == Activity.RESULT_OK) {
            when (flowType) {
                // The verification code token is forwarded so that the phone-ask page can update
                // the existing number rather than set a first one.
                0 -> {
                    navigator.navigate(
                        this,
                        NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                        PhoneAskParam(
                            vcodeToken = vcodeToken,
                            type = 0,
                            operationType = VcodeOperationType.ACCOUNT_UPDATE_PHONE_NUMBER.value,
                            bindSeed = "seed_bind_phone",
                            purpose = 1723
                        ).toJson()
                    )
                }
                1 -> {
                    navigateMailSetting()
                }
                // Same call as the 1725 phone-ask path, so both phone routes converge on the
                // set-new-password page with the same seed.
                2 -> {
                    navigateToSetNewPassword(
                        this,
                        ivsToken ?: "",
                        phone,
                        email,
                        null,
                        "seed_change_password"
                    )
                }
                else -> finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Handles the check-password page returning with purpose 1772.
     */
    private fun handleCheckPasswordResult(resultCode: Int, vcodeToken: String?) {
        if (resultCode == Activity.RESULT_OK) {
            when (flowType) {
                0 -> {
                    navigator.navigate(
                        this,
                        NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                        PhoneAskParam(
                            type = 0,
                            operationType = VcodeOperationType.ACCOUNT_SET_PHONE.value,
                            bindSeed = "seed_bind_phone",
                            purpose = 1723
                        ).toJson()
                    )
                }
                1 -> {
                    navigateMailSetting()
                }
                // The token from the check-password page goes in as the ivsToken argument; phone,
                // email and vcodeToken stay null.
                2 -> {
                    navigateToSetNewPassword(
                        this,
                        vcodeToken ?: "",
                        seed = "seed_change_password"
                    )
                }
                else -> finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Handles results that came back as JSON pop data, which is how the IVS home page and the OTP
     * service entry page report. The page name decides the branch, and any unknown page finishes.
     */
    private fun handleJsonPopData(jsonPopData: String) {
        // getString throws if "page" is missing or the text is not JSON; the try in
        // onActivityResult catches that and finishes.
        val page = JSONObject(jsonPopData).getString("page")
        when {
            // Continues the presenter path begun by onVerified: the payload's ability and
            // ivsNoAccess plus the stored change-password token are bundled into
            // IvsChangePasswordParam.
            PageRoute.IVS_HOME.hasTheSameModuleWith(page) -> {
                try {
                    val popDataPayload =
                        AccountUtilsHolder.gson.fromJson(
                            jsonPopData,
                            PopDataPayload::class.java
                        )

                    // Throwing here sends a missing token into the catch below, so the activity
                    // finishes instead of opening the next page without one.
                    val changePasswordToken = checkChangePasswordToken
                        ?: throw IllegalArgumentException()

                    navigateToSetNewPassword(
                        this,
                        ivsToken ?: "",
                        seed = "seed_change_password",
                        param = IvsChangePasswordParam(
                            popDataPayload.ability,
                            popDataPayload.ivsNoAccess,
                            changePasswordToken
                        )
                    )
                } catch (e: Exception) {
                    finish()
                }
            }
            // Any status other than "success", including a missing one, finishes the activity.
            PageRoute.OTP_SERVICE_ENTRY_PAGE.hasTheSameModuleWith(page) -> {
                try {
                    val jsonObject = JSONObject(jsonPopData)
                    if ("success" == jsonObject.optString("status")) {
                        // optString yields an empty string for absent keys, so a success without a
                        // phone, token or seed still navigates, with empty values.
                        val phone = jsonObject.optString("phone")
                        val vcodeToken = jsonObject.optString("vcodeToken")
                        val seed = jsonObject.optString("seed")
                        navigateToSetNewPassword(
                            this,
                            ivsToken ?: "",
                            phone,
                            null,
                            vcodeToken,
                            seed
                        )
                    } else {
                        finish()
                    }
                } catch (e: Exception) {
                    finish()
                }
            }
            else -> {
                finish()
            }
        }
    }

    /**
     * The purpose 5 sent here is the one onActivityResult expects from the mail-setting page
     * before it calls finishWithCallback.
     */
    private fun navigateMailSetting() {
        navigator.navigate(
            this,
            NavigationPath.of("n/PLUGIN_MAIL_SETTING_PAGE"),
            MailSettingParam(5).toJson()
        )
    }

    /**
     * Ends the flow and echoes callbackId in the result intent so the caller can match the result
     * to its request.
     */
    private fun finishWithCallback(resultCode: Int) {
        val intent = Intent().apply {
            putExtra("callbackId", callbackId)
        }
        setResult(resultCode, intent)
        finish()
    }

    /**
     * Picks the first page from three inputs: whether the user has a password, whether they have a
     * phone, and flowType. Each page is opened with a purpose code that onActivityResult later
     * uses to pick the matching handler.
     */
    private fun routeNextStep() {
        if (userInfo.hasPassword()) {
            if (userInfo.hasPhone()) {
                // With both a password and a phone, flowTypes 1 and 2 use purpose 1772, which
                // leads to handleCheckPasswordResult. Any other flow type uses 1773, which leads
                // to handlePhoneVerifyResult.
                if (flowType == 1 || flowType == 2) {
                    navigator.navigate(
                        this,
                        NavigationPath.of("n/PLUGIN_CHECK_PASSWORD_PAGE"),
                        CheckPasswordParam(1772).toJson()
                    )
                } else {
                    navigator.navigate(
                        this,
                        NavigationPath.of("n/PLUGIN_CHECK_PASSWORD_PAGE"),
                        CheckPasswordParam(1773).toJson()
                    )
                }
            } else {
                // With a password but no phone, only flowType 0 with phoneOptional skips the
                // password check and goes straight to adding a phone with purpose 1723.
                when (flowType) {
                    0 -> {
                        if (phoneOptional) {
                            navigator.navigate(
                                this,
                                NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                                PhoneAskParam(
                                    type = 0,
                                    operationType = VcodeOperationType.ACCOUNT_SET_PHONE.value,
                                    bindSeed = "seed_bind_phone",
                                    purpose = 1723
                                ).toJson()
                            )
                        } else {
                            navigator.navigate(
                                this,
                                NavigationPath.of("n/PLUGIN_CHECK_PASSWORD_PAGE"),
                                CheckPasswordParam(1772).toJson()
                            )
                        }
                    }
                    else -> {
                        navigator.navigate(
                            this,
                            NavigationPath.of("n/PLUGIN_CHECK_PASSWORD_PAGE"),
                            CheckPasswordParam(1772).toJson()
                        )
                    }
                }
            }
        } else {
            // Without a password, the user proves identity by their phone when they have one. Any
            // flowType other than 0, 1 or 2 matches no branch here and opens no page.
            if (userInfo.hasPhone()) {
                when (flowType) {
                    2 -> {
                        val operationType = VcodeOperationType.ACCOUNT_SET_PASSWORD.value
                        if (useOtpService) {
                            openOtpService(this, operationType)
                        } else {
                            navigator.navigate(
                                this,
                                NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                                PhoneVerifyParam(
                                    userInfo.phone ?: "",
                                    vcodeMode = 6,
                                    topTitle = R.string.pluginaccount_verify_phone_identity,
                                    bindSeed = "seed_change_password",
                                    operationType = operationType,
                                    changePasswordSeed = changePasswordSeed,
                                    purpose = 1821
                                ).toJson()
                            )
                        }
                    }
                    1 -> {
                        navigator.navigate(
                            this,
                            NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                            PhoneVerifyParam(
                                userInfo.phone ?: "",
                                vcodeMode = 6,
                                topTitle = R.string.pluginaccount_verify_phone_identity,
                                bindSeed = "seed_bind_email",
                                operationType = VcodeOperationType.ACCOUNT_VERIFY_PHONE_TO_UPDATE_EMAIL.value,
                                changePasswordSeed = changePasswordSeed,
                                purpose = 1821
                            ).toJson()
                        )
                    }
                    0 -> {
                        navigator.navigate(
                            this,
                            NavigationPath.of("n/PLUGIN_PHONE_VERIFY_PAGE"),
                            PhoneVerifyParam(
                                userInfo.phone ?: "",
                                vcodeMode = 6,
                                topTitle = R.string.pluginaccount_verify_phone_identity,
                                bindSeed = "seed_bind_phone",
                                operationType = VcodeOperationType.ACCOUNT_CHANGE_PHONE.value,
                                changePasswordSeed = changePasswordSeed,
                                purpose = 1821
                            ).toJson()
                        )
                    }
                }
            } else {
                // Without both a password and a phone, each flow starts by adding a phone. Flow
                // types 1, 2 and any other value use purpose 1725, which continues in
                // handlePhoneAskResult, while flowType 0 uses 1723, which ends the flow when the
                // page returns.
                when (flowType) {
                    0 -> {
                        navigator.navigate(
                            this,
                            NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                            PhoneAskParam(
                                type = 0,
                                operationType = VcodeOperationType.ACCOUNT_SET_PHONE.value,
                                bindSeed = "seed_bind_phone",
                                purpose = 1723
                            ).toJson()
                        )
                    }
                    1 -> {
                        navigator.navigate(
                            this,
                            NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                            PhoneAskParam(
                                type = 0,
                                operationType = VcodeOperationType.ACCOUNT_ADD_PHONE_TO_UPDATE_EMAIL.value,
                                bindSeed = "seed_bind_email",
                                changePasswordSeed = changePasswordSeed,
                                purpose = 1725
                            ).toJson()
                        )
                    }
                    2 -> {
                        val operationType =
                            VcodeOperationType.ACCOUNT_ADD_PHONE_TO_SET_PASSWORD.value
                        if (useOtpService) {
                            openOtpService(this, operationType)
                        } else {
                            navigator.navigate(
                                this,
                                NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                                PhoneAskParam(
                                    type = 0,
                                    operationType = operationType,
                                    bindSeed = "seed_change_password",
                                    changePasswordSeed = changePasswordSeed,
                                    purpose = 1725
                                ).toJson()
                            )
                        }
                    }
                    else -> {
                        navigator.navigate(
                            this,
                            NavigationPath.of("n/PLUGIN_PHONE_ASK_PAGE"),
                            PhoneAskParam(
                                type = 0,
                                topTip = R.string.pluginaccount_verify_phone_tip,
                                operationType = VcodeOperationType.ACCOUNT_SET_PHONE.value,
                                bindSeed = "seed_bind_email",
                                purpose = 1725
                            ).toJson()
                        )
                    }
                }
            }
        }
    }

    /**
     * Presenter callback. It stores the change-password token for handleJsonPopData and opens the
     * IVS home page. The ivsToken argument goes only into the pop data, and the ivsToken field is
     * left as it was.
     */
    override fun onVerified(ivsToken: String, changePasswordToken: String, flowType: Int) {
        checkChangePasswordToken = changePasswordToken
        val params = IvsHomePopData(ivsToken, flowType).toJson()
        navigator.navigate(this, PageRoute.IVS_HOME.toPath(), params)
    }

    override fun showLoading() {
        loadingProgress.show()
    }

    override fun hideLoading() {
        loadingProgress.hide()
    }

    /**
     * A null or empty message falls back to the generic unknown-error string. The activity
     * finishes first, and the toast is posted through ThreadExecutor rather than shown inline.
     */
    override fun showError(message: String?) {
        val errorMsg =
            message?.takeIf {
                it.isNotEmpty()
            } ?: getString(R.string.pluginaccount_unknown_error)
        finish()
        ThreadExecutor.getInstance().post {
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show()
        }
    }

    override fun retryPresenter() {
        presenterLazy.release()
    }

    /**
     * Results for request code 1021 are handled here; any other request code gets only the
     * superclass handling.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1021) {
            // A result with no intent at all cannot be routed, so the flow ends.
            if (data == null) {
                finish()
                return
            }

            // Any parse failure, a missing "popData" extra or empty data all yield null here, and
            // the result is then read as BasePopData instead.
            val jsonPopData = try {
                data.extras?.getString("popData")
                    ?.let { jsonPop ->
                        AccountUtilsHolder.gson.fromJson(
                            jsonPop,
                            PopData::class.java
                        )
                    }?.data?.takeIf {
                        it.isNotEmpty()
                    }
            } catch (throwable: Throwable) {
                null
            }

            try {
                // JSON pop data takes priority, and the return keeps it from also being dispatched
                // by page name below.
                jsonPopData?.let {
                    handleJsonPopData(it)
                    return
                }
                // Each page echoes back the purpose code it was opened with
                val basePopData = l0.E(data, BasePopData::class.java)
                // A missing page name finishes the activity. Each known page is parsed again into
                // its own pop data type, and any exception while parsing finishes the activity.
                val pageName = basePopData.page
                if (pageName != null) {
                    when (pageName) {
                        "n/PLUGIN_PHONE_ASK_PAGE" -> {
                            try {
                                val popDataRaw = l0.E(
                                    data,
                                    PhoneAskPopData::class.java
                                )
                                // Example: with no phone and flowType 1, routeNextStep opened this
                                // page with 1725, so handlePhoneAskResult runs and opens mail
                                // settings. Purpose 1723 ends the flow here.
                                when (popDataRaw.purpose) {
                                    1723 -> {
                                        finishWithCallback(resultCode)
                                    }
                                    1725 -> {
                                        handlePhoneAskResult(
                                            resultCode,
                                            popDataRaw.phone,
                                            popDataRaw.email
                                        )
                                    }
                                    else -> finish()
                                }
                            } catch (e: Exception) {
                                finish()
                            }
                        }
                        "n/PLUGIN_CHECK_PASSWORD_PAGE" -> {
                            try {
                                val popDataRaw = l0.E(
                                    data,
                                    CheckPasswordPopData::class.java
                                )
                                // 1773 and 1772 are the two purposes routeNextStep uses for the
                                // check-password page. A null token becomes an empty string only
                                // on the 1773 path.
                                when (popDataRaw.purpose) {
                                    1773 -> {
                                        handlePhoneVerifyResult(
                                            resultCode,
                                            popDataRaw.token ?: ""
                                        )
                                    }
                                    1772 -> {
                                        handleCheckPasswordResult(
                                            resultCode,
                                            popDataRaw.token
                                        )
                                    }
                                    else -> finish()
                                }
                            } catch (e: Exception) {
                                finish()
                            }
                        }
                        "n/PLUGIN_PHONE_VERIFY_PAGE" -> {
                            try {
                                val popDataRaw = l0.E(
                                    data,
                                    PhoneVerifyPopData::class.java
                                )
                                // Every phone-verify page opened in this class uses 1821, so any
                                // other purpose finishes the activity.
                                when (popDataRaw.purpose) {
                                    1821 -> {
                                        handlePhoneVerifyConfirmResult(
                                            resultCode,
                                            popDataRaw.phone,
                                            popDataRaw.email,
                                            popDataRaw.vcodeToken
                                        )
                                    }
                                    else -> finish()
                                }
                            } catch (e: Exception) {
                                finish()
                            }
                        }
                        "n/PLUGIN_MAIL_SETTING_PAGE" -> {
                            // Only the purpose sent by navigateMailSetting ends the flow with a
                            // callback.
                            when (basePopData.purpose) {
                                5 -> {
                                    finishWithCallback(resultCode)
                                }
                                else -> finish()
                            }
                        }
                        "n/PLUGIN_SET_NEW_PASSWORD_PAGE" -> {
                            // Only the purpose sent by navigateToSetNewPassword ends the flow with
                            // a callback.
                            when (basePopData.purpose) {
                                2 -> {
                                    finishWithCallback(resultCode)
                                }
                                else -> finish()
                            }
                        }
                        else -> finish()
                    }
                } else {
                    finish()
                }
            } catch (e: Exception) {
                finish()
            }
        }
    }

    /**
     * Presenter callback that drops back to the routing used when the IVS path is not taken.
     */
    override fun onNextStepRequested() {
        routeNextStep()
    }
}
