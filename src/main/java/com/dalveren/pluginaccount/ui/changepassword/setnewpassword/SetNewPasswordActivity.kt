/*
 * Shows a screen where the user types a new password twice and submits it. initDependencies must
 * run before initView and setupActionBar, because it fills the lateinit presenter, userInfo,
 * loading dialog, main app and navigator that they read. initView reads the launch parameter from
 * the intent, attaches the presenter, adds validators to both password fields and wires the reset
 * button. A click that passes both validators calls submitNewPassword, which takes one of two
 * paths: an IVS change through the presenter's coroutine scope, or a ChangePasswordRequest
 * executed by the interactor. showPasswordChangedDialog and hideLoading close the flow by
 * dismissing the loading dialog.
 */
package com.dalveren.pluginaccount.ui.changepassword.setnewpassword

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import com.google.android.play.core.splitinstall.l0
import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.b
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.databinding.SetNewPasswordBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.changepassword.ChangePasswordInteractor
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.changepassword.ChangePasswordComponent
import com.dalveren.pluginaccount.ui.changepassword.PasswordFormatValidator
import com.dalveren.pluginaccount.util.PhoneUtil
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.IvsChangePasswordParam
import com.dalveren.plugins.accountfacade.data.param.SetNewPasswordParam
import com.dalveren.plugins.accountfacade.network.request.ChangePasswordRequest
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlinx.coroutines.launch
import java.util.Objects

class SetNewPasswordActivity : BaseActivity2(), ResultListener2<SetNewPasswordParam> {

    override val pageName = "n/PLUGIN_SET_NEW_PASSWORD_PAGE"

    lateinit var presenter: SetNewPasswordPresenter

    lateinit var loadingProgress: LoadingDialog

    lateinit var userInfo: UserInfo

    lateinit var iAccountPluginMainApp: AccountPluginMainApp

    lateinit var navigator: Navigator

    /**
     * These values, together with oldPassword and ivsChangePasswordParam, are copied from the
     * launch parameter in initView; null is allowed for all of them.
     */
    var phoneNumber: String? = null
    var countryCode: String? = null
    var token: String? = null
    var otp: String? = null
    lateinit var oldPassword: String
    /**
     * A non-null value switches submitNewPassword to the IVS path, so phoneNumber, token and otp
     * go unused there.
     */
    var ivsChangePasswordParam: IvsChangePasswordParam? = null
    /**
     * Inflated on first access, which is setContentView in initView; the four required views are
     * looked up in order and the first null result stops the chain.
     */
    val binding: SetNewPasswordBinding by lazy {
        val view = layoutInflater.inflate(R.layout.pa_set_new_password_layout, null, false)
        // Id of the view that is looked up last, reported if it is missing
        var missingId = R.id.new_password
        val newPassword: MaterialEditText? = androidx.core.e.h(view, R.id.new_password)
        if (newPassword != null) {
            missingId = R.id.new_password_confirm
            val newPasswordConfirm: MaterialEditText? = androidx.core.e.h(view, R.id.new_password_confirm)
            if (newPasswordConfirm != null) {
                missingId = R.id.phone_number
                val phoneNumber: MaterialEditText? = androidx.core.e.h(view, R.id.phone_number)
                if (phoneNumber != null) {
                    missingId = R.id.reset_btn
                    val resetBtn: Button? = androidx.core.e.h(view, R.id.reset_btn)
                    if (resetBtn != null) {
                        return@lazy SetNewPasswordBinding(
                            view as RelativeLayout,
                            newPassword,
                            newPasswordConfirm,
                            phoneNumber,
                            resetBtn
                        )
                    }
                }
            }
        }
        // For example, if new_password is found but new_password_confirm is not, missingId still
        // holds new_password_confirm, so the exception names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Every getter result from the plugin component goes through requireNonNull, so a null from
     * the component fails here with a NullPointerException instead of later at first use.
     */
    override fun initDependencies(pluginComponent: PluginComponent) {
        val component = ChangePasswordComponent(ActivityContext(this), pluginComponent)
        val eventBus = Objects.requireNonNull(
            component.pluginComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"
        )
        val requestManager = Objects.requireNonNull(
            component.pluginComponent.requestManager(),
            "Cannot return null from a non-@Nullable component method"
        )
        val dispatcher = Objects.requireNonNull(
            component.pluginComponent.dispatcher(),
            "Cannot return null from a non-@Nullable component method"
        )
        val accountApi = Objects.requireNonNull(
            component.pluginComponent.apiService(),
            "Cannot return null from a non-@Nullable component method"
        )
        val mainApp = Objects.requireNonNull(
            component.pluginComponent.accountPluginMainApp(),
            "Cannot return null from a non-@Nullable component method"
        )
        val interactor = ChangePasswordInteractor(dispatcher, accountApi, mainApp)
        presenter = SetNewPasswordPresenter(eventBus, requestManager, interactor)
        loadingProgress = component.loadingProgressProvider.get()
        userInfo = Objects.requireNonNull(
            component.pluginComponent.userInfo(),
            "Cannot return null from a non-@Nullable component method"
        )
        // accountPluginMainApp is requested a second time here; this reference is the one the
        // success dialog notifies.
        iAccountPluginMainApp = Objects.requireNonNull(
            component.pluginComponent.accountPluginMainApp(),
            "Cannot return null from a non-@Nullable component method"
        )
        navigator = Objects.requireNonNull(
            component.pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This is the first access of binding, so a missing view throws here, before any field is
        // read.
        setContentView(binding.root)
        // Each assignment calls paramFromIntent again and reads the parameter from the intent
        // anew.
        phoneNumber = paramFromIntent().phoneNumber
        countryCode = paramFromIntent().countryCode
        token = paramFromIntent().token
        otp = paramFromIntent().otp
        oldPassword = paramFromIntent().oldPassword
        ivsChangePasswordParam = paramFromIntent().ivsChangePasswordParam

        // Attached before the click listener is set, so the presenter is in place for any
        // submission.
        presenter.attach(this)
        binding.newPasswordConfirm.typeface = Typeface.DEFAULT
        binding.newPassword.typeface = Typeface.DEFAULT

        // Compares against the new password field's text at validation time, so editing the first
        // field changes the outcome for the second.
        binding.newPasswordConfirm.addValidator(
            PasswordMatchValidator(
                resources.getString(R.string.pluginaccount_password_not_match)
            )
        )

        // The format error text comes from ConfigCenter rather than from local resources.
        binding.newPassword.addValidator(
            PasswordFormatValidator(
                ConfigCenter.getString(
                    R.string.pluginaccount_error_password_format_v2
                )
            )
        )

        // TextUtils.isEmpty is true for both null and "", so either case hides the phone field.
        if (!TextUtils.isEmpty(phoneNumber)) {
            binding.phoneNumber.setText(PhoneUtil.formatPhoneNumber(phoneNumber, 0))
        } else {
            binding.phoneNumber.visibility = View.GONE
        }

        // Only hasPassword decides the label; the action bar title also considers
        // loginHasPassword.
        binding.resetBtn.text = (
            if (userInfo.hasPassword()) {
                resources.getString(R.string.pluginaccount_reset)
            } else {
                resources.getString(R.string.pluginaccount_label_set)
            }
            )

        binding.resetBtn.setOnClickListener {
            // Because && short-circuits, the confirmation field is validated only after the new
            // password passes.
            if (binding.newPassword.validate() && binding.newPasswordConfirm.validate()) {
                submitNewPassword(binding.newPassword.text.toString())
            }
        }
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        actionBar?.run {
            hide()
            title(
                if (userInfo.loginHasPassword() || userInfo.hasPassword()) {
                    resources.getString(R.string.pluginaccount_label_reset_password)
                } else {
                    resources.getString(R.string.pluginaccount_set_new_password)
                }
            )
        }
    }

    fun submitNewPassword(newPassword: String) {
        if (ivsChangePasswordParam != null) {
            val setNewPasswordPresenter = presenter
            // The null check above is what keeps !! from throwing; the local holds the value read
            // at click time for the coroutine.
            val param = ivsChangePasswordParam!!
            // changePasswordWithIvs is called inside the presenter's scope.
            setNewPasswordPresenter.scope.launch {
                setNewPasswordPresenter.changePasswordWithIvs(newPassword, param)
            }
        } else {
            // Without an IVS parameter, the request carries the intent values as they are; phone,
            // country code, token and otp may be null.
            presenter.changePasswordInteractor.execute(
                ChangePasswordRequest(
                    phoneNumber,
                    countryCode,
                    token,
                    otp,
                    oldPassword,
                    newPassword
                )
            )
        }
    }

    fun paramFromIntent(): SetNewPasswordParam {
        // A null or differently typed result fails this cast with an exception.
        return l0.E(intent, SetNewPasswordParam::class.java) as SetNewPasswordParam
    }

    override fun onResult(code: Int, message: String, data: JsonObject?) {
    }

    override fun clearFocusAndRelease() {
        // Pairs with presenter.attach in initView.
        presenter.detach()
    }

    fun hasActionBar(): Boolean {
        return true
    }

    fun showPasswordChangedDialog() {
        val view = binding.newPasswordConfirm
        // Hide the soft keyboard before the dialog is shown
        view.post {
            // as? yields null if the service is not an InputMethodManager, and the call is then
            // skipped.
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        val builder = MaterialDialog.DialogBuilder(this)
        builder.content(getString(R.string.pluginaccount_password_changed_popup_text))
        builder.positiveText = getString(R.string.pluginaccount_label_ok)
        // Not cancelable, so the positive button is the only way out of the dialog.
        builder.cancelable = false
        builder.callback = object : MaterialDialog.DialogCallback() {
            override fun onPositive(dialog: MaterialDialog) {
                // The loading dialog stays up until the user confirms; here it is hidden, the
                // dialog dismissed, and only then is the main app told the password changed.
                loadingProgress.hide()
                dialog.dismiss()
                iAccountPluginMainApp.onPasswordChanged()
            }
        }
        builder.show()
    }

    fun hideLoading() {
        loadingProgress.hide()
    }

    /**
     * Inner, because the check reads the enclosing activity's binding.
     */
    inner class PasswordMatchValidator(errorMessage: String) : b(errorMessage) {
        override fun a(text: CharSequence): Boolean {
            // For example, "abc123" against a new password "abc123" passes, while two empty fields
            // fail because the text must be non-empty.
            return text.toString() == binding.newPassword.text.toString() && text.isNotEmpty()
        }
    }

    /**
     * Fixed identifier, the same whether the user is setting or resetting a password.
     */
    fun trackingPageId(): String {
        return "my_profile_add_password"
    }
}
