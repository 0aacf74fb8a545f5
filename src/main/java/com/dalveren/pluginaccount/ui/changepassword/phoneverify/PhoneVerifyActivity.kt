/*
 * Runs a phone OTP verification screen. initView reads its settings from the VerifyParam in the
 * intent, then either asks ResendPresenter for a first code or only starts the resend countdown,
 * and wires the buttons. A VerifyCallback, chosen once by a feature toggle, decides how resends
 * work: ResendCallback sends by a voice flag, while VoiceCallback sends by a channel code and can
 * open a channel picker whose answer comes back through onActivityResult. CountdownTask keeps the
 * resend button disabled and counting for 30 seconds after lastSendTime. initView uses the
 * presenter and navigator that injectComponent sets, so injectComponent has to run first; the
 * presenter is attached in initView and detached in cleanUp.
 */
package com.dalveren.pluginaccount.ui.changepassword.phoneverify

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.l0
import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.commonbase.tracking.model.Info
import com.dalveren.commonbase.tracking.model.TrackingEvent
import com.dalveren.commonbase.tracking.model.UserActionV3
import com.dalveren.design.actionbar.ActionBar
import com.dalveren.navigator.Navigator
import com.dalveren.navigator.interfaces.ResultListener2
import com.dalveren.pluginaccount.PluginAccountApp
import com.dalveren.pluginaccount.databinding.PhoneVerifyBinding
import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.react.protocol.PopData
import com.dalveren.pluginaccount.react.protocol.VCodeSelectedData
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.changepassword.ChangePasswordComponent
import com.dalveren.pluginaccount.util.DebounceClickListener
import com.dalveren.pluginaccount.util.PhoneUtil
import com.dalveren.plugins.accountfacade.AccountPluginMainApp
import com.dalveren.plugins.accountfacade.data.param.VerifyParam
import com.dalveren.plugins.accountfacade.data.popdata.PopDataRequest
import com.dalveren.plugins.accountfacade.data.popdata.PopDataResult
import com.dalveren.plugins.accountfacade.network.response.OtpResponse
import com.dalveren.plugins.accountfacade.utils.AccountUtils
import com.dalveren.protocol.shop.VcodeActionType
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.garena.android.appkit.logging.Logger2
import com.garena.android.appkit.thread.ThreadExecutor
import com.garena.android.appkit.thread.ThreadTask
import com.garena.android.appkit.tools.helper.TimeUtils
import com.rengwuxian.materialedittext.validation.b
import java.util.Locale

/**
 * Keeps the verification state in mutable fields that initView fills from the intent and the
 * callbacks change as the user resends or switches channel.
 */
class PhoneVerifyActivity : BaseActivity2(), ResultListener2<VerifyParam> {

    lateinit var iAccountPluginMainApp: AccountPluginMainApp

    var phone: String = ""
    /**
     * Never reassigned here; applyActionBarTitle lowercases this string and then capitalises its
     * first character.
     */
    var titleRes: Int = R.string.pluginaccount_label_verification_code
    var messageRes: Int? = null
    var tipRes: Int? = null
    var sceneId: Int = 0

    var featureToken: String? = null
    var sessionToken: String? = null
    var countryCode: String? = null
    var verificationRef: String? = null
    var requestType: Int? = null
    /**
     * When true, initView requests a code at once unless a session token exists or a recent send
     * is recorded; when false it only runs the countdown.
     */
    var sendOnCreate = true
    /**
     * Passed to requestOtp by ResendCallback; showOtpHint sets it and a non-voice response clears
     * it.
     */
    var isVoiceMode = false
    /**
     * Seconds from TimeUtils.getCurrentSeconds at the last send; 0 means no send recorded. The
     * countdown length is 30 minus the seconds elapsed since this value.
     */
    var lastSendTime = 0
    /**
     * Channel code that VoiceCallback sends and compares with VcodeActionType values; a picked
     * channel replaces it.
     */
    var actionTypeCode: Int? = null
    /**
     * Channels offered in the picker; while null, VoiceCallback.resetResendView never shows the
     * did-not-receive button.
     */
    var channelIds: IntArray? = null

    /**
     * Gates the tracking calls made when the code field is clicked.
     */
    var hasSentOtp = false

    lateinit var component: ChangePasswordComponent
    lateinit var presenter: ResendPresenter
    lateinit var loadingProgress: LoadingDialog
    lateinit var navigator: Navigator
    var scene: String? = null
    /**
     * Set once in initView; before that every ?. call on it does nothing.
     */
    var voiceCallback: VerifyCallback? = null

    /**
     * Inflated on first access, which is the setContentView call in initView, so every later
     * binding access reaches the views shown on screen.
     */
    val binding: PhoneVerifyBinding by lazy {
        PhoneVerifyBinding.inflate(layoutInflater)
    }

    val trackingHelper: TrackingHelper by lazy {
        TrackingHelper()
    }

    override val trackingKey = "verify_phone"
    override val pageName: String
        get() = "n/PLUGIN_PHONE_VERIFY_PAGE"

    /**
     * Builds the per-activity component and takes the presenter, loading dialog, plugin app and
     * navigator from it; all are lateinit and are read by initView and the click handlers.
     */
    override fun injectComponent(pluginComponent: PluginComponent) {
        component =
            ChangePasswordComponent(
                ActivityContext(this),
                pluginComponent,
            )

        presenter =
            ResendPresenter(
                component.appComponent.eventBus(),
                component.appComponent.requestManager(),
                component.appComponent.accountPluginApp(),
                component.appComponent.userInfo(),
            )
        loadingProgress = component.loadingDialogProvider.get()
        iAccountPluginMainApp = component.appComponent.accountPluginApp()
        navigator = component.appComponent.navigator()
    }

    override fun initView(bundle: Bundle?) {
        setContentView(binding.root)
        phone = getParam().phone
        sceneId = getParam().sceneId
        messageRes = getParam().messageRes
        // Falls back to the generic verification-code label when the parameter is null; messageRes
        // gets no such fallback.
        tipRes = getParam().tipRes ?: R.string.pluginaccount_label_verification_code
        featureToken = getParam().featureToken
        requestType = getParam().requestType
        sessionToken = getParam().sessionToken
        countryCode = getParam().countryCode
        verificationRef = getParam().verificationRef
        // A missing flag means send on create and use SMS mode.
        sendOnCreate = getParam().sendOnCreate ?: true
        isVoiceMode = getParam().isVoiceMode ?: false
        scene = getParam().scene
        channelIds = getParam().channelIds
        actionTypeCode = getParam().actionTypeCode
        trackingHelper.pendingEvent = null

        // The toggle picks the channel-based VoiceCallback or the voice-flag ResendCallback; the
        // choice holds for the life of the activity.
        voiceCallback =
            if (PluginAccountApp.mainApp.featureToggleManager()
                    .isFeatureOn("f36a756a1bc5fdcacdf7c5285f383b4e09e757d7dbddb2703fb5e5bdcc792b33")
            ) {
                VoiceCallback()
            } else {
                ResendCallback()
            }

        // Attached before the initial requestOtp call below.
        presenter.attach(this)

        // The validator accepts 1 to 16 characters; see LengthValidator.
        binding.verificationCode.addValidator(
            LengthValidator(
                ConfigCenter.string(R.string.pluginaccount_error_empty_verification_),
            ),
        )

        // Local copy so the null and zero checks smart-cast.
        val tipRes = tipRes
        // A tip id of 0 counts as no tip, leaving tipView hidden.
        if (tipRes != null && tipRes != 0) {
            val maskedPhone = PhoneUtil.maskPhone(phone, 0)
            // Only these four tips take the masked phone as a format argument; any other id is
            // shown as plain text.
            val tipFormat =
                if (tipRes == R.string.pluginaccount_verify_phone_simple ||
                    tipRes == R.string.pluginaccount_verify_phone_identity ||
                    tipRes == R.string.pluginaccount_verify_phone_confirm ||
                    tipRes == R.string.pluginaccount_phone_OTP_page_hint
                ) {
                    ConfigCenter.string(this.tipRes!!, maskedPhone)
                } else if (tipRes != R.string.pluginaccount_verify_phone_confirm_hidden) {
                    ConfigCenter.string(this.tipRes!!)
                } else {
                    ConfigCenter.string(this.tipRes!!)
                }

            binding.tipView.visibility = View.VISIBLE
            binding.tipView.text = tipFormat

            // Logs an impression of the warning message each time a tip is shown.
            val helper = trackingHelper
            val builder =
                Info.InfoBuilder.builder()
                    .withTargetType("warning_message")
                    .withPageSection("")
                    .withPageType("verify_phone")
            val eventName = helper.getEventName()
            val info = Info.impression(builder, listOf(helper.getTrackingData()))
            UserActionV3.create(TrackingEvent(eventName, info)).log()
        }

        // Relabels the continue button; null or 0 keeps the layout's text.
        if (messageRes != null && messageRes != 0) {
            binding.continueBtn.setText(messageRes!!)
        }

        // send initial otp
        if (sendOnCreate) {
            // A send within the last 30 seconds, or a non-empty session token, counts as a send
            // already made, so only the countdown starts: with lastSendTime 100 and current 115 it
            // runs 15 seconds. Otherwise a code is requested with an empty session token, and
            // nothing is sent when requestType is null.
            val current = TimeUtils.getCurrentSeconds()
            if ((lastSendTime != 0 && current - lastSendTime <= 30) || !TextUtils.isEmpty(sessionToken)) {
                // With only a session token, marking now as the send time makes the countdown a
                // full 30 seconds, since 30 - (current - current) = 30.
                if (lastSendTime == 0) lastSendTime = current
                startCountdown(current)
            } else {
                requestType?.let {
                    presenter.requestOtp(
                        phone,
                        "",
                        isVoiceMode,
                        scene,
                        it,
                        false,
                    )
                }
            }
        } else {
            // Without an initial send, the countdown still runs the full 30 seconds from now.
            lastSendTime = TimeUtils.getCurrentSeconds()
            startCountdown(TimeUtils.getCurrentSeconds())
        }

        if (isVoiceMode) {
            binding.resendBtn.setText(R.string.pluginaccount_label_call_again)
        }

        // The change-mobile group appears only for these two scenes.
        if ((scene == "seed_login") || (scene == "seed_change_password")) {
            binding.groupMobileChange.visibility = View.VISIBLE
        } else {
            binding.groupMobileChange.visibility = View.GONE
        }

        // Continue sends the phone and the typed code to the presenter, through a
        // DebounceClickListener built with the button and 1000.
        binding.continueBtn.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    presenter.verifyCode(phone, binding.verificationCode.text.toString())
                },
                binding.continueBtn,
                1000,
            ),
        )

        // Resend behaviour depends on the callback chosen by the toggle above.
        binding.resendBtn.setOnClickListener {
            voiceCallback?.onResend()
        }

        binding.helpBtn.setOnClickListener {
            // Help pops this screen with an empty code; the change-mobile button below pops with
            // "1030" and the current scene.
            navigator.popWithData(this, PopDataRequest("", null, null, null, null).toJson())
        }

        binding.mobileChangeBtn.setOnClickListener {
            navigator.popWithData(this, PopDataRequest("1030", null, null, null, scene).toJson())
        }

        binding.verificationCode.setOnClickListener {
            if (hasSentOtp) {
                // VoiceCallback logs the SMS-verify event; ResendCallback logs the call-dial guide
                // event.
                if (voiceCallback?.javaClass == VoiceCallback::class.java) {
                    trackingHelper.trackVerifyOtpBySms()
                } else {
                    trackingHelper.trackGuideToOpenCallDial()
                }
            }
        }

        // FocusListener and PhoneTextWatcher each receive this activity.
        binding.verificationCode.onFocusChangeListener = FocusListener(this)

        binding.verificationCode.addTextChangedListener(PhoneTextWatcher(this))
    }

    override fun applyActionBarTitle(actionBar: ActionBar?) {
        // Example: a title of "VERIFICATION CODE" becomes "Verification code".
        val titleString = ConfigCenter.string(titleRes).lowercase(Locale.getDefault())
        actionBar?.apply {
            reset()
            val displayTitle =
                (titleString[0].uppercaseChar() + titleString.substring(1))
            setTitle(displayTitle)
        }
    }

    /**
     * Every parameter read in initView and onActivityResult goes through this call on the current
     * intent.
     */
    fun getParam(): VerifyParam =
        l0.E(
            intent,
            VerifyParam::class.java,
        )

    fun showLoading() {
        loadingProgress.show()
    }

    fun hideLoading() {
        loadingProgress.hide()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request 1021, the screen pops only when the result code is 9, 2, 6 or 5 and
        // resultCode is RESULT_OK, returning the original requestId; parse failures are logged and
        // ignored.
        if (requestCode == 1021) {
            try {
                val redirectResult = l0.E(data, PopDataResult::class.java)
                if (redirectResult.code == 9 ||
                    redirectResult.code == 2 ||
                    redirectResult.code == 6 ||
                    redirectResult.code == 5
                ) {
                    if (Activity.RESULT_OK != resultCode) return
                    val popRequest = PopDataRequest(getParam().requestId)
                    navigator.popWithData(this, popRequest.toJson())
                }
            } catch (e: Exception) {
                Logger2.error(e)
            }
        } else if (requestCode == 9281) {
            if (Activity.RESULT_OK != resultCode) return
            try {
                val string = data?.extras?.getString("popData")
                val channelData = AccountUtils.GSON.fromJson(string, PopData::class.java)

                val result = AccountUtils.GSON.fromJson(channelData.data, VCodeSelectedData::class.java)

                voiceCallback?.onChannelSelected(result.channel)
            } catch (e: Exception) {
                Logger2.error(e)
            }
        }
    }

    /**
     * Each call makes a new task; for example, lastSendTime 100 and current 110 give 20 seconds.
     */
    fun startCountdown(current: Int) {
        val secondsLeft = 30 - (current - lastSendTime)

        val countdown = CountdownTask(secondsLeft)
        countdown.cancelled = false
        countdown.resetCountdown(secondsLeft)

        ThreadExecutor.getInstance().post(countdown)
    }

    /**
     * Resends through requestOtp with the stored session token and isVoiceMode as the delivery
     * choice.
     */
    inner class ResendCallback : VerifyCallback {
        override fun onResend() {
            val req = requestType
            if (req != null) {
                presenter.requestOtp(phone, sessionToken, isVoiceMode, scene, req, true)
            }
        }

        override fun onResponse(response: OtpResponse) {
            // A voice send switches the tip to the call hint; otherwise voice mode ends and the
            // tip, including any initial tip, is hidden.
            if (response.isVoiceSent == true) {
                showOtpHint()
            } else {
                isVoiceMode = false
                binding.tipView.visibility = View.GONE
            }
        }

        override fun getResendText(): String =
            if (isVoiceMode) {
                ConfigCenter.string(R.string.pluginaccount_label_call_again)
            } else {
                ConfigCenter.string(R.string.pluginaccount_label_resend)
            }

        override fun onChannelSelected(channel: Int) {
            // no need to handle
        }

        override fun resetResendView() {
            // no need to implement
        }
    }

    inner class VoiceCallback : VerifyCallback {
        /**
         * Runs when initView constructs this callback: a code of 0 from the parameters becomes
         * SMS, while null stays null and makes onResend send nothing.
         */
        init {
            if (actionTypeCode == 0) {
                actionTypeCode = VcodeActionType.SEND_SMS_OTP.value
            }
        }

        override fun onResend() {
            val req = requestType
            val type = actionTypeCode
            if (req != null && type != null) {
                // Passes true as the fifth argument, as ResendCallback's resend does;
                // onChannelSelected passes false.
                presenter.requestOtpByChannel(
                    phone,
                    sessionToken,
                    scene,
                    req,
                    true,
                    type,
                )
            }
        }

        override fun onResponse(response: OtpResponse) {
            // hide select channel
            binding.didNotReceiveBtn.visibility = View.GONE
            binding.didNotReceiveBtn.setOnClickListener(null)

            if (actionTypeCode == VcodeActionType.SEND_VOICE_OTP.value) {
                showOtpHint()
            } else {
                isVoiceMode = false
                binding.tipView.visibility = View.GONE
            }
        }

        override fun getResendText(): String =
            if (actionTypeCode == VcodeActionType.SEND_VOICE_OTP.value) {
                ConfigCenter.string(R.string.pluginaccount_label_call_again)
            } else {
                ConfigCenter.string(R.string.pluginaccount_label_resend)
            }

        /**
         * Called by CountdownTask when the count reaches zero; the button pushes the picker with
         * the offered channels and the current selection.
         */
        override fun resetResendView() {
            if (channelIds != null) {
                binding.didNotReceiveBtn.visibility = View.VISIBLE
                binding.didNotReceiveBtn.setOnClickListener {
                    val channelRequest =
                        PopDataRequest(
                            channel_ids = channelIds,
                            selected = actionTypeCode,
                        )

                    navigator.pushForResult(
                        this@PhoneVerifyActivity,
                        channelRequest.toJson(),
                        9281,
                    )
                }
            }
        }

        override fun onChannelSelected(channel: Int) {
            // The picked channel becomes the code for later resends, and voice mode follows
            // whether it equals SEND_VOICE_OTP.
            actionTypeCode = channel
            isVoiceMode = actionTypeCode == VcodeActionType.SEND_VOICE_OTP.value

            requestType?.let {
                presenter.requestOtpByChannel(
                    phone,
                    sessionToken,
                    scene,
                    it,
                    false,
                    channel,
                )
            }
        }
    }

    /**
     * Counts down on the resend button, rescheduling itself one second later through the button
     * until the count reaches zero.
     */
    inner class CountdownTask(seconds: Int) : ThreadTask() {
        var resendButton: Button? = null
        var remainingSeconds = 0

        init {
            resetCountdown(seconds)
        }

        override fun tick() {
            // Stops when no button is bound; resetCountdown binds one.
            val resendBtn = resendButton ?: return

            // At zero the button is re-enabled, gets the resend text and red colour, and the
            // callback may reveal the channel picker.
            if (remainingSeconds <= 0) {
                resendBtn.apply {
                    isEnabled = true
                    text = voiceCallback?.getResendText()
                    setTextColor(
                        ConfigCenter.color(
                            R.color.red_official_shop,
                        ),
                    )
                }
                voiceCallback?.resetResendView()
                return
            }

            // Post-decrement shows the value before it drops: starting from 30, the label reads
            // (30) down to (1), then the next tick enables the button.
            val secondsRemaining = remainingSeconds--
            val timerText = "${voiceCallback?.getResendText()}($secondsRemaining)"

            resendBtn.apply {
                text = timerText
                setTextColor(
                    ConfigCenter.color(
                        R.color.black54,
                    ),
                )
                postDelayed(this@CountdownTask, 1000)
            }
        }

        /**
         * A count of zero or less leaves the button's enabled state unchanged.
         */
        fun resetCountdown(seconds: Int) {
            remainingSeconds = seconds
            resendButton = binding.resendBtn

            if (seconds > 0) {
                resendButton!!.isEnabled = false
            }
        }
    }

    class LengthValidator(
        errorMessage: String,
    ) : b(errorMessage) {
        /**
         * Passes 1 to 16 characters: six digits pass, while empty input or 17 characters fail.
         */
        override fun a(charSequence: CharSequence): Boolean = charSequence.isNotEmpty() && charSequence.length < 17
    }

    override fun onRemoteEvent(
        eventType: Int,
        eventAction: String?,
        data: JsonObject?,
    ) {
    }

    override fun isSwipeBackEnabled(): Boolean = true

    override fun onBackPressed() {
        super.onBackPressed()
        // Tracking runs after the superclass handles the back press.
        trackingHelper.trackClick("back")
    }

    override fun onRetry() {
        // Retry is passed straight to the presenter.
        presenter.retry()
    }

    override fun cleanUp() {
        // Pairs with presenter.attach in initView.
        presenter.detach()
    }

    fun showOtpHint() {
        // Marks voice mode and shows the call hint with the masked phone, replacing any earlier
        // tip.
        isVoiceMode = true
        val hiddenPhone = PhoneUtil.maskPhone(phone, 0)
        binding.tipView.visibility = View.VISIBLE
        binding.tipView.text = ConfigCenter.string(
            R.string.pluginaccount_phone_OTP_page_hint,
            hiddenPhone,
        )
    }

    fun showError(message: String?) {
        // Messages are dropped when null or when the root view is not on screen; shown messages
        // use white text and up to five lines.
        if (message != null && binding.root.isShown) {
            val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
            val snackbarLayout = snackbar.view
            val textView = snackbarLayout.findViewById<View>(com.appsflyer.R.id.snackbar_text) as TextView
            textView.setTextColor(ConfigCenter.color(R.color.pa_white))
            textView.maxLines = 5
            snackbar.show()
        }
    }

    /**
     * Lets the resend button, the countdown and the picker result work the same way for both the
     * voice-flag and the channel-based resend modes.
     */
    interface VerifyCallback {
        fun onResend()

        fun onChannelSelected(channel: Int)

        fun onResponse(response: OtpResponse)

        fun getResendText(): String

        // for channel select ui
        fun resetResendView()
    }
}
