/*
 * Runs a screen for editing the account username: it reads launch parameters from the intent,
 * sends typed text to a presenter for validation once the delay given to a debouncer passes, and
 * submits the trimmed name on save. initDependencies must run before initView, because initView
 * uses the presenter, tracking session and user info it assigns to lateinit fields. The hint text,
 * shop URL preview, field background and save button form one shared display state that
 * updatePreview, showDefaultRule and showError each overwrite completely. clearFocusAndRelease
 * undoes the setup by removing the debouncer's watcher, clearing its action and detaching the
 * presenter.
 */
package com.dalveren.pluginaccount.ui.editprofile.username.v2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.app.AppConfig
import com.dalveren.pluginaccount.databinding.EditUsernameV2Binding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.editusername.UsernameValidationInteractor
import com.dalveren.pluginaccount.event.EventBus
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.common.EditTextHolder
import com.dalveren.pluginaccount.ui.common.TextChangeDebouncer
import com.dalveren.pluginaccount.ui.common.TextChangeListener
import com.dalveren.pluginaccount.ui.editprofile.EditProfileComponent
import com.dalveren.pluginaccount.ui.editprofile.username.ShopUrlPreview
import com.dalveren.pluginaccount.ui.editprofile.username.TrackingSession
import com.dalveren.pluginaccount.util.settingconfig.LongSettingType
import com.dalveren.pluginaccount.util.settingconfig.SettingConfigFeature
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam
import com.dalveren.sdk.ui.LoadingDialog
import java.util.Objects
import javax.inject.Inject

/**
 * Also receives navigator results through ResultListener2, but onResult ignores every call.
 */
class EditUsernameActivity : BaseActivity2(), ResultListener2<EditUsernameParam> {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var eventTracker: EventBus

    @Inject
    lateinit var uiHelper: LoadingDialog

    lateinit var editUsernamePresenter: EditUsernamePresenter

    /**
     * Inflated on first access, so the first read of binding (normally setContentView in initView)
     * creates the whole view tree.
     */
    private val binding: EditUsernameV2Binding by lazy {
            EditUsernameV2Binding.inflate(
                layoutInflater
            )
    }

    /**
     * Wraps the preview stub; ensureInflated must run before its binding is read, as updatePreview
     * does before writing the URL.
     */
    private val shopUrlPreview: ShopUrlPreview by lazy {
        ShopUrlPreview(binding.stubShopUrlPreview)
    }

    private val inputFrame: EditTextHolder by lazy {
        EditTextHolder(binding.edittext)
    }

    lateinit var trackingSession: TrackingSession

    lateinit var userInfo: UserInfo

    private var trackingEnabled = false

    private var sellerFlag = false

    private var shopUrlPreviewEnabled = false

    private lateinit var usernameChangeDebouncer: TextChangeDebouncer

    /**
     * Username passed in the launch parameters; it fills the field and the first preview.
     */
    private var initialUsername = ""

    /**
     * Delay handed to the debouncer, read once from remote setting config; if the provider returns
     * null, the 1000 ms default is used instead.
     */
    private val typingTriggerTime: Long by lazy {
        val defaultTriggerTime = 1000L
        SettingConfigFeature.configProvider.getConfig(
            LongSettingType(),
            "usernameTypingValidationTriggerTime",
            defaultTriggerTime
        ) ?: defaultTriggerTime
    }

    /**
     * Builds an EditProfileComponent from this activity and the plugin component and wires every
     * field from them. Each requireNonNull throws NullPointerException with the given message if
     * the component hands back null.
     */
    override fun initDependencies(pluginComponent: PluginComponent) {
        val activityContext = ActivityContext(this)
        val component = EditProfileComponent(activityContext, pluginComponent)

        navigator = Objects.requireNonNull(
            pluginComponent.navigator(),
            "Cannot return null from a non-@Nullable component method"
        )
        eventTracker = Objects.requireNonNull(
            pluginComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"
        )
        uiHelper = component.loadingDialogProvider.get()

        val eventBus = Objects.requireNonNull(
            pluginComponent.eventBus(),
            "Cannot return null from a non-@Nullable component method"
        )
        val editUsernameInteractor = component.editUsernameInteractor()
        val usernameValidationInteractor =
            UsernameValidationInteractor(
                Objects.requireNonNull(
                    pluginComponent.eventBus(),
                    "Cannot return null from a non-@Nullable component method"
                ),
                Objects.requireNonNull(
                    pluginComponent.apiService(),
                    "Cannot return null from a non-@Nullable component method"
                )
            )
        // The presenter is created here, not injected, so attachView in initView works only after
        // this method has run.
        editUsernamePresenter = EditUsernamePresenter(eventBus, editUsernameInteractor, usernameValidationInteractor)

        trackingSession = component.trackingSession()
        userInfo = Objects.requireNonNull(
            pluginComponent.userInfo(),
            "Cannot return null from a non-@Nullable component method"
        )
    }

    override fun initView(bundle: Bundle?) {
        setContentView(binding.root, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // Each read of param decodes the intent again, since the property has a getter and no
        // stored value.
        initialUsername = param.username
        trackingEnabled = param.trackingEnabled
        sellerFlag = param.sellerFlag
        shopUrlPreviewEnabled = param.shopUrlPreviewEnabled

        // The view is attached before the field text is set, so the presenter can already call
        // back into showError or showDefaultRule.
        editUsernamePresenter.attachView(this)

        binding.edittext.setClearButtonEnabled(true)
        binding.edittext.setText(initialUsername)

        binding.btnSave.setOnClickListener { onSubmitClicked() }

        val debouncer = TextChangeDebouncer(binding.edittext)
        usernameChangeDebouncer = debouncer
        // Validation runs for every debounced text, empty included; tracking fires only for
        // non-empty text when tracking is enabled.
        val onTextChange: (String) -> Unit = { username ->
            editUsernamePresenter.validateUsername(username, false)
            if (username.isNotEmpty() && trackingEnabled) {
                trackingSession.trackUsernameTyped(sellerFlag, userInfo.isSeller)
            }
        }
        // The action reads the view's current text at run time instead of capturing it, so it
        // always validates the newest input.
        debouncer.action = { onTextChange(debouncer.textView()?.text?.toString().orEmpty()) }
        debouncer.delayMillis = typingTriggerTime
        // Replace any watcher already attached so that only one is active
        debouncer.textWatcher?.let { watcher ->
            debouncer.textView()?.removeTextChangedListener(watcher)
        }
        // A new TextChangeListener is attached and kept in textWatcher so clearFocusAndRelease can
        // later remove exactly this instance.
        debouncer.textWatcher = debouncer.textView()?.let { view ->
            TextChangeListener(debouncer).also { view.addTextChangedListener(it) }
        }

        // Second watcher just for clearing: when the text becomes empty, the pending debounced
        // call is cancelled so no validation of an empty name follows, and the neutral rule is
        // shown. For example, deleting "abc" back to "" shows the default rule straight away.
        binding.edittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val text = binding.edittext.text?.toString() ?: ""
                if (text.isEmpty()) {
                    usernameChangeDebouncer.cancel()
                    showDefaultRule()
                }
            }
        })

        if (trackingEnabled) {
            trackingSession.trackPageView(sellerFlag, userInfo.isSeller)
        }

        // Sets the starting state from the initial username: with preview enabled the URL shows
        // it, and the save button is enabled in both branches.
        updatePreview(initialUsername)
    }

    override fun setupActionBar(actionBar: ActionBar?) {
        // The bar is hidden yet still given the username title.
        actionBar?.let { bar ->
            bar.hide()
            bar.title(bar.resources.getString(R.string.pluginaccount_label_username))
        }
    }

    val param: EditUsernameParam
        get() = l0.E(intent, EditUsernameParam::class.java)

    override fun onResult(call: Int, resultCode: String, result: JsonObject?) {}

    /**
     * Hides the keyboard for the focused view; if hideSoftInputFromWindow throws, toggleSoftInput
     * is tried instead. Then the watcher is detached and nulled, pending work cancelled and the
     * action cleared, so later text changes or delayed runs reach neither this activity nor the
     * presenter, which is detached last.
     */
    override fun clearFocusAndRelease() {
        currentFocus?.let {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            try {
                inputMethodManager.hideSoftInputFromWindow(it.getWindowToken(), 0)
            } catch (ex: Exception) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        val debouncer = usernameChangeDebouncer
        debouncer.textWatcher?.let { watcher ->
            debouncer.textView()?.removeTextChangedListener(watcher)
        }
        debouncer.textWatcher = null
        debouncer.cancel()
        debouncer.action = null
        editUsernamePresenter.detachView()
    }

    override val pageName = "n/PLUGIN_EDIT_USERNAME_PAGE"

    /**
     * An empty field only shows the default rule. Otherwise the text is trimmed (" shop1 " becomes
     * "shop1"), the loading dialog is shown, and the presenter submits it.
     */
    private fun onSubmitClicked() {
        if (binding.edittext.text.isNullOrEmpty()) {
            showDefaultRule()
            return
        }
        val username = binding.edittext.text.toString().trim()
        uiHelper.show()
        editUsernamePresenter.submitEditUsername(username)
        if (trackingEnabled) {
            trackingSession.trackSaveClicked(sellerFlag, userInfo.isSeller)
        }
    }

    /**
     * If the field has been emptied meanwhile, the default rule is shown instead of the error.
     * Otherwise an "action_error_text" event with is_seller and error_type is tracked, whatever
     * trackingEnabled is, and the display goes to its error state with the save button disabled.
     */
    fun showError(errorType: Int, error: String) {
        if (binding.edittext.text.isNullOrEmpty()) {
            showDefaultRule()
            return
        }
        val session = trackingSession
        val isSeller = userInfo.isSeller
        session.tracker.trackAction("action_error_text", JsonObject().apply {
            addProperty("is_seller", isSeller)
            addProperty("error_type", errorType)
        })
        binding.hint.setTextColor(ContextCompat.getColor(this, R.color.component_red))
        binding.hint.isVisible = true
        binding.hint.text = error
        shopUrlPreview.setVisible(false)
        inputFrame.editText.setBackgroundResource(R.drawable.pa_edit_text_state_error)
        binding.btnSave.isEnabled = false
    }

    @SuppressLint("SetTextI18n")
    private fun updatePreview(username: String) {
        if (shopUrlPreviewEnabled) {
            val session = trackingSession
            val isSeller = userInfo.isSeller
            session.tracker.trackImpression(
                Info.InfoBuilder.builder().withTargetType("shop_url_preview"),
                listOf(JsonObject().apply { addProperty("is_seller", isSeller) })
            )
            binding.hint.setTextColor(ContextCompat.getColor(this, R.color.black54))
            binding.hint.text = this.getString(R.string.pluginaccount_username_seller_valid)
            binding.hint.isVisible = true
            shopUrlPreview.setVisible(true)
            shopUrlPreview.ensureInflated()
            shopUrlPreview.binding!!.urlText.text = AppConfig.countryDomainBase + username
        } else {
            shopUrlPreview.setVisible(false)
            binding.hint.isVisible = false
        }
        inputFrame.editText.setBackgroundResource(R.drawable.pa_edit_text_state_normal)
        binding.btnSave.isEnabled = true
    }

    /**
     * Neutral state: grey default rule text, preview hidden, normal background, and save disabled
     * until a validated name brings back an enabled state.
     */
    fun showDefaultRule() {
        binding.hint.setTextColor(ContextCompat.getColor(this, R.color.black54))
        binding.hint.text = this.getString(R.string.pluginaccount_username_default_rule)
        binding.hint.isVisible = true
        shopUrlPreview.setVisible(false)
        inputFrame.editText.setBackgroundResource(R.drawable.pa_edit_text_state_normal)
        binding.btnSave.isEnabled = false
    }
}
