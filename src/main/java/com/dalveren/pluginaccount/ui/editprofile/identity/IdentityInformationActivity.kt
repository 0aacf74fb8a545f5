/*
 * Shows and edits a user's identity details (CPF number, birthday and a masked name) and hands the
 * loading, checking and saving work to an IdentityPresenter that this activity builds itself.
 * inject creates the presenter and the navigation and loading helpers, then initView attaches the
 * view, wires the fields and asks the presenter to load the data, which comes back through
 * bindUserInfo. Two observable flags track whether the CPF and the birthday are acceptable and
 * together decide whether Continue is enabled. While the verification loading view is showing,
 * Back returns the current user info to the caller instead of simply closing.
 */
package com.dalveren.pluginaccount.ui.editprofile.identity

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.amulyakhare.textie.d
import com.amulyakhare.textie.f
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.android.play.core.internal.c0
import com.google.gson.JsonObject
import com.dalveren.addon.application.ApplicationProvider
import com.dalveren.br.R
import com.dalveren.core.imageloader.ImageLoader
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.design.autoformatedittext.AutoFormat
import com.dalveren.design.autoformatedittext.formatters.TextFormatter
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResponseListener
import com.dalveren.pluginaccount.core.imageloader.PluginAccountImageLoader
import com.dalveren.pluginaccount.databinding.PaIdentityInformationLayoutBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.identity.CheckCpfInteractor
import com.dalveren.pluginaccount.domain.interactor.identity.GetIdentityInfoInteractor
import com.dalveren.pluginaccount.domain.interactor.identity.UpdateIdentityInteractor
import com.dalveren.pluginaccount.network.http.data.IdentityInfo
import com.dalveren.pluginaccount.ui.base.BaseActivity
import com.dalveren.pluginaccount.ui.editprofile.DaggerEditProfileComponent
import com.dalveren.pluginaccount.ui.editprofile.EditTextAccessibilityDelegate
import com.dalveren.pluginaccount.ui.editprofile.FormatTextWatcher
import com.dalveren.pluginaccount.util.SafeClickSpannableListener
import com.dalveren.pluginaccount.util.debounce
import com.dalveren.plugins.accountfacade.data.popdata.IdentityPopData
import com.dalveren.plugins.accountfacade.utils.AccountUtilsHolder
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.color
import com.dalveren.szconfigurationcenter.drawable
import com.dalveren.szconfigurationcenter.string
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope

class IdentityInformationActivity : BaseActivity(), ResponseListener<Unit> {
    val binding: PaIdentityInformationLayoutBinding by lazy {
        PaIdentityInformationLayoutBinding.inflate(layoutInflater)
    }

    /**
     * This and the other lateinit fields are only assigned in inject; reading any of them before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: IdentityPresenter

    lateinit var sdkUi: LoadingDialog

    lateinit var navigator: Navigator

    lateinit var applicationProvider: ApplicationProvider

    private var autoFormatter: AutoFormat = AutoFormat.Type.CPF.create()

    /**
     * Every assignment reruns updateContinueButton, even when the value does not change, so the
     * button always reflects the latest pair of flags.
     */
    var cpfFiledCheck: Boolean by Delegates.observable(false) { _, _, _ ->
        updateContinueButton()
    }

    var birthDayFiledCheck: Boolean by Delegates.observable(false) { _, _, _ ->
        updateContinueButton()
    }

    private fun updateContinueButton() {
        // Continue is enabled only when both checks are true; for example a formatted CPF with no
        // birthday set leaves it disabled.
        binding.btnContinue.isEnabled = cpfFiledCheck && birthDayFiledCheck
    }

    /**
     * Order matters: the content view must be set before any binding view is touched, and
     * attachView must come before loadIdentityInfo so results have a view to go to.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setContentView(binding.root)
        presenter.attachView(this)
        // This default hint may be set again by bindUserInfo when the loaded CPF turns out to be
        // empty.
        binding.cpfItem.findViewById<EditText>(R.id.et_action).hint = "000.000.000-00"
        binding.cpfItem.findViewById<EditText>(R.id.et_action).inputType = InputType.TYPE_CLASS_NUMBER
        // The presenter's coroutine scope is passed in so the debounced CPF registration check
        // runs in the presenter's scope.
        presenter.view.initCpfField(presenter.coroutineScope)
        initBirthDayField()
        initContinueButton()
        presenter.loadIdentityInfo()
        applicationProvider.getApplication()!!
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        actionBar?.let {
            it.setDefaultStyle()
            it.setTitle(string(R.string.pluginaccount_label_identity_information))
        }
    }

    /**
     * This sets Continue directly to the given value, without consulting cpfFiledCheck or
     * birthDayFiledCheck.
     */
    fun setFieldsEnabled(enabled: Boolean) {
        binding.cpfItem.isEnabled = enabled
        binding.birthdayItem.isEnabled = enabled
        binding.btnContinue.isEnabled = enabled
    }

    override fun onBackPressed() {
        // Visibility of the loading container, made visible through showLoading, decides whether
        // Back pops with data or behaves normally.
        if (binding.verifyDialog.loadingViewContainer.visibility == View.VISIBLE) {
            navigateToPopData()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * When presenter.userInfo is null, every field of the pop data is null; the result is sent to
     * the caller as JSON through the navigator.
     */
    fun navigateToPopData() {
        val currentNavigator = navigator
        val userInfo = presenter.userInfo
        val popData: AccountUtilsHolder = IdentityPopData(
            userInfo?.userId,
            userInfo?.cpf,
            userInfo?.birthday,
            userInfo?.name,
            userInfo?.status
        )
        currentNavigator.popWithData(this, popData.toJsonObject())
    }

    /**
     * All three interactors share the dispatcher and accountApi from the plugin component, and the
     * presenter is built here instead of being injected.
     */
    override fun inject(pluginComponent: PluginComponent) {
        val component = makeDiComponent(pluginComponent)
        presenter = IdentityPresenter(
            GetIdentityInfoInteractor(component.pluginComponent.dispatcher(), component.pluginComponent.accountApi()),
            CheckCpfInteractor(component.pluginComponent.dispatcher(), component.pluginComponent.accountApi()),
            UpdateIdentityInteractor(component.pluginComponent.dispatcher(), component.pluginComponent.accountApi())
        )
        sdkUi = component.loadingDialogProvider.get()
        navigator = component.pluginComponent.navigator()
        applicationProvider = component.pluginComponent.applicationProvider()
    }

    override fun getPageName() = "n/PLUGIN_IDENTITY_INFORMATION_PAGE"

    private fun makeDiComponent(pluginComponent: PluginComponent): DaggerEditProfileComponent {
        return DaggerEditProfileComponent(ActivityContext(this), pluginComponent)
    }

    override fun onRetry() {
        presenter.reload()
    }

    override fun onResult(requestCode: Int, msg: String?, data: JsonObject?) {
        // do nothing
    }

    /**
     * A success banner gets the success icon, success color and a customer-service link; otherwise
     * it gets the warning icon, plain warning text and a white background. In both cases the
     * banner is then made visible.
     */
    fun showVerificationBanner(isSuccessful: Boolean) {
        val iconDrawable = if (isSuccessful) drawable(R.drawable.pa_pic_verification_successful) else drawable(R.drawable.pa_pic_verification_warning)
        val bannerColor = if (isSuccessful) color(R.color.pa_identity_banner_successful_color) else color(R.color.white)
        val banner = binding.banner
        val icon = banner.icon
        if (!c0.k(iconDrawable, icon)) {
            icon.setImageDrawable(iconDrawable)
        }
        if (isSuccessful) {
            setLinkedText(binding.banner.textview, R.string.pluginaccount_message_identity_verify_success, R.string.pluginaccount_label_contact_costumer_service) {
                presenter.contactCustomerService()
            }
        } else {
            banner.textview.text = string(R.string.pluginaccount_message_idenetity_verify_warning)
        }
        banner.root.setBackgroundColor(bannerColor)
        banner.root.visibility = View.VISIBLE
    }

    /**
     * Wiring happens only when the CPF edit text is not GONE. The watcher hides the error on each
     * change, runs the debounced registration check and reports whether the input is valid, which
     * sets cpfFiledCheck and shows the format error when invalid.
     */
    fun initCpfField(coroutineScope: CoroutineScope) {
        val cpfItem = binding.cpfItem
        val format = autoFormatter
        val checkCpfIfRegistered = debounce(
            coroutineScope = coroutineScope,
            destinationFunction = { cpf: String ->
                presenter.checkCpfRegistered(cpf)
            }
        )
        val afterTextChange = {
            binding.cpfErrorTextview.visibility = View.GONE
        }
        val afterInputCheck = { isValid: Boolean ->
            cpfFiledCheck = isValid
            if (!isValid) {
                showCpfFormatError()
            }
        }
        if (cpfItem.findViewById<EditText>(R.id.et_action).visibility != View.GONE) {
            val watcher = FormatTextWatcher(cpfItem, afterTextChange, checkCpfIfRegistered, afterInputCheck)
            cpfItem.formatter = TextFormatter(cpfItem.findViewById(R.id.et_action), watcher, format)
            val editText = cpfItem.findViewById<EditText>(R.id.et_action)
            editText.addTextChangedListener(watcher)
            editText.accessibilityDelegate = EditTextAccessibilityDelegate(editText)
        }
    }

    /**
     * Tapping the birthday row leaves the picking to the presenter; this row never sets
     * birthDayFiledCheck itself.
     */
    private fun initBirthDayField() {
        binding.birthdayItem.findViewById<ImageView>(R.id.imv_right_arrow).setImageResource(R.drawable.pa_ic_right_arrow)
        binding.birthdayItem.setOnClickListener {
            presenter.onBirthdayItemClick()
        }
    }

    /**
     * Continue starts disabled and is enabled later through the flag observers. A click sends the
     * current action text of the CPF, name and birthday rows to the presenter.
     */
    private fun initContinueButton() {
        val viewBinding = binding
        viewBinding.btnContinue.isEnabled = false
        viewBinding.btnContinue.setOnClickListener {
            presenter.upDateIdentity(
                viewBinding.cpfItem.getAction(),
                viewBinding.nameItem.getAction(),
                viewBinding.birthdayItem.getAction()
            )
        }
    }

    fun bindUserInfo(userInfo: IdentityInfo) {
        // Formats the raw CPF digits as 000.000.000-00
        val cpf = userInfo.cpf?.run {
            // Inputs shorter than 11 characters, and a null CPF, become "". Example: "12345678901"
            // becomes "123.45678901", then "123.456.78901", then "123.456.789-01"; any characters
            // past 11 stay after the last group.
            if (isNotEmpty() && this.length >= 11) {
                StringBuilder(this).apply {
                    insert(3, ".")
                    insert(7, ".")
                    insert(11, "-")
                }.toString()
            } else ""
        }.orEmpty()

        val birthDay = userInfo.birthday
        val name = userInfo.name
        val viewBinding = binding
        val cpfItem = viewBinding.cpfItem
        // A loaded CPF is shown without the action area, so it is display only; an empty CPF
        // brings the area back with the hint so the user can type one.
        cpfItem.setActionAreaVisibility(false)
        if (cpf.isEmpty()) {
            cpfItem.setActionAreaVisibility(true)
            cpfItem.findViewById<EditText>(R.id.et_action).hint = "000.000.000-00"
        } else {
            // A CPF containing "*" is made clearable. Any non-empty loaded CPF counts as valid for
            // Continue.
            if (cpf.contains("*")) {
                cpfItem.setCanClearEditText(true)
            }
            cpfFiledCheck = true
            cpfItem.setAction(cpf)
        }

        viewBinding.birthdayItem.let {
            // With no birthday the row shows a placeholder in pa_black26 and the flag stays false;
            // with one it shows the date in pa_black87 and sets the flag.
            if (birthDay.isNullOrEmpty()) {
                it.setTvActionColor(R.color.pa_black26)
                it.setAction(string(R.string.pluginaccount_label_brithday_hint))
            } else {
                it.setTvActionColor(R.color.pa_black87)
                birthDayFiledCheck = true
                it.setAction(birthDay)
            }
        }

        viewBinding.nameItem.let {
            // The name row is made visible only for a non-empty name, and it always shows the
            // masked form.
            if (!name.isNullOrEmpty()) {
                it.visibility = View.VISIBLE
                it.setAction(name.hideText())
            }
        }
    }

    /**
     * Both callers pass a message string, a link label string and the action for the link. The
     * action is wrapped in SafeClickSpannableListener, and the link color is pa_text_link.
     */
    private fun setLinkedText(view: TextView, @StringRes preString: Int, @StringRes linkString: Int, onLinkTextClick: () -> Unit) {
        val textBuilder = f.i(this, preString)
        val linkSpan = textBuilder.c(linkString).b()
        linkSpan.c = color(R.color.pa_text_link)
        val clickSpan = linkSpan.a as d.b
        clickSpan.e = SafeClickSpannableListener { onLinkTextClick() }
        clickSpan.a()
        textBuilder.g(view)
    }

    /**
     * This shares cpfErrorTextview with the format error, and any later CPF edit hides it again.
     * The link opens a help article through the navigator.
     */
    fun showCpfRegisteredError() {
        binding.cpfErrorTextview.visibility = View.VISIBLE
        setLinkedText(binding.cpfErrorTextview, R.string.pluginaccount_error_message_already_registered, R.string.pluginaccount_follow_instructions_here) {
            navigator.navigate(this, NavigationPath.fromUrl("https://help.store.example/portal/4/article/148435"))
        }
    }

    fun showCpfFormatError() {
        binding.cpfErrorTextview.apply {
            visibility = View.VISIBLE
            text = string(R.string.pluginaccount_error_message_cpf_format)
            setTextColor(color(R.color.component_red))
        }
    }

    /**
     * A non-null errorStringId takes precedence over msg. The toast is posted through
     * ThreadExecutor instead of being shown inline.
     */
    fun showMessage(msg: String, errorStringId: Int?) {
        val context: Context = this
        ThreadExecutor.getInstance().post {
            Toast.makeText(context, errorStringId?.let { string(it) } ?: msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fields are disabled first. If the animation fails to load, the exception is caught, so the
     * verify dialog still shows without it.
     */
    fun showLoading() {
        setFieldsEnabled(false)
        val verifyDialog = binding.verifyDialog
        verifyDialog.root.visibility = View.VISIBLE
        val loadingView = verifyDialog.loadingViewContainer
        try {
            val imageLoader: ImageLoader = PluginAccountImageLoader.getInstance()
            val context: Context = loadingView.context
            imageLoader.with(context).load(R.raw.loading_animation).into(loadingView)
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
    }
}

// Masks the name with '*', keeping spaces and the first and last characters
private fun String.hideText(): String {
    // An empty name returns "" before any index arithmetic is done.
    if (isEmpty()) return ""
    var stringBuilder = StringBuilder(this)
    val spaceCount = stringBuilder.count { it == ' ' }
    if (spaceCount == 0) {
        // Example: "Maria" has no spaces and length 5, so indices 1 to 3 are masked, giving
        // "M***a".
        if (length > 3) {
            for (index in 1 until length - 1) {
                if (stringBuilder[index] != ' ') {
                    stringBuilder.replace(index, index + 1, "*")
                }
            }
        } else {
            // At three characters or fewer, every ASCII letter is masked, including the first and
            // last, so "Ana" becomes "***"; other characters stay unchanged.
            stringBuilder = StringBuilder(Regex("[a-zA-Z]").replace(this, "*"))
        }
    } else {
        // Example: "Ana Lu" masks indices 1 to 4 but skips the space, giving "A** *u".
        for (index in 1 until length - 1) {
            if (stringBuilder[index] != ' ') {
                stringBuilder.replace(index, index + 1, "*")
            }
        }
    }
    return stringBuilder.toString()
}
