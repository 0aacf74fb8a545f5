/*
 * Serves as the entry point for the SDK's password, biometric, liveness and contact features
 * through a lazily created singleton that is initialized once. Either init path sets the init
 * flag, registers service implementations with ServiceProxy, and turns e2e_config values into the
 * CyberEye metric pipeline. It then initializes the liveness service and ShpsSdkManager. After
 * that, each public call wraps the caller's callback, mostly in a TrackedCallback with its own
 * numeric id and event name, and hands the work to AuthManager, PasswordManager, BiometricManager
 * or a proxied service. The change and forget PIN flows also record a metric start before
 * wrapping.
 */
package com.dalveren.shopeepaysdk

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.dalveren.shopeepaysdk.auth.AuthManager
import com.dalveren.shopeepaysdk.auth.ChangePasswordPreCheckHandler
import com.dalveren.shopeepaysdk.auth.ForgetPasswordStatusCallback
import com.dalveren.shopeepaysdk.auth.GuideBiometricStatusCallback
import com.dalveren.shopeepaysdk.auth.IsBiometricOpenCallback
import com.dalveren.shopeepaysdk.auth.IsPasswordSetStatusCallback
import com.dalveren.shopeepaysdk.auth.SetPasswordStatusCallback
import com.dalveren.shopeepaysdk.auth.auth.model.param.BiometricGuideInfo
import com.dalveren.shopeepaysdk.auth.auth.model.param.ChangePasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ForgetPasswordResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.ICallback
import com.dalveren.shopeepaysdk.auth.auth.model.param.IsPasswordSetResult
import com.dalveren.shopeepaysdk.auth.auth.model.param.VerifyInfo
import com.dalveren.shopeepaysdk.auth.auth.model.param.VerifyResult
import com.dalveren.shopeepaysdk.auth.biometric.BiometricManager
import com.dalveren.shopeepaysdk.auth.biometric.CloseBiometricResultCallback
import com.dalveren.shopeepaysdk.auth.biometric.core.CloseBiometricTask
import com.dalveren.shopeepaysdk.auth.biometric.model.bean.BiometricOpenInfo
import com.dalveren.shopeepaysdk.auth.biometric.model.bean.IsAvailableResult
import com.dalveren.shopeepaysdk.auth.biometric.model.bean.IsOpenedResult
import com.dalveren.shopeepaysdk.auth.biometric.model.param.CloseResult
import com.dalveren.shopeepaysdk.auth.biometric.model.param.GuideResult
import com.dalveren.shopeepaysdk.auth.biometric.model.param.OpenResult
import com.dalveren.shopeepaysdk.auth.biometric.model.type.BiometricType
import com.dalveren.shopeepaysdk.auth.common.TrackedCallback
import com.dalveren.shopeepaysdk.auth.common.util.BiometricStore
import com.dalveren.shopeepaysdk.auth.common.util.log.AuthLogger
import com.dalveren.shopeepaysdk.auth.password.PasswordManager
import com.dalveren.shopeepaysdk.auth.password.core.ChangePinPreCheckCallback
import com.dalveren.shopeepaysdk.auth.password.core.ChangePinPreCheckResponseCallback
import com.dalveren.shopeepaysdk.auth.password.core.PasswordCore
import com.dalveren.shopeepaysdk.auth.password.model.param.ChangePinPreCheckRequest
import com.dalveren.shopeepaysdk.auth.password.model.param.SetPasswordResult
import com.dalveren.shopeepaysdk.auth.password.model.param.changePinPreCheckResponse
import com.dalveren.shopeepaysdk.auth.shpssdk.ShpsSdkManager
import com.dalveren.shopeepaysdk.common.google.GoogleService
import com.dalveren.shopeepaysdk.common.google.GoogleServiceImpl
import com.dalveren.shopeepaysdk.common.util.LoadingHelper
import com.dalveren.shopeepaysdk.impl.ContactManagerServiceImpl
import com.dalveren.shopeepaysdk.impl.LivenessCheckServiceImpl
import com.ixbevo.basesdk.BaseSdk
import com.ixbevo.basesdk.SdkEnv
import com.ixbevo.basesdk.SdkFactory
import com.ixbevo.basesdk.api.contactmanager.ContactListCallback
import com.ixbevo.basesdk.api.contactmanager.ContactListCallbackV2
import com.ixbevo.basesdk.api.contactmanager.ContactManagerService
import com.ixbevo.basesdk.api.livenesscheck.APALivenessCheckSkipConfig
import com.ixbevo.basesdk.api.livenesscheck.ILivenessCheckResultCallback
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckService
import com.ixbevo.basesdk.config.ConfigManager
import com.ixbevo.basesdk.constant.AppType
import com.ixbevo.basesdk.network.NetworkClient
import com.ixbevo.basesdk.proxy.ServiceCreator
import com.ixbevo.basesdk.proxy.ServiceProxy
import com.ixbevo.basesdk.util.CyberEyeLogAdapter
import com.ixbevo.basesdk.util.LogUtil
import com.ixbevo.basesdk.util.MetricRecordUtil
import com.ixbevo.cybereye.CyberEye
import com.ixbevo.cybereye.CyberEyeConfig
import com.ixbevo.cybereye.CyberEyeContext
import com.ixbevo.cybereye.exporter.TelemetryExporter
import com.ixbevo.cybereye.log.CyberEyeLog
import com.ixbevo.cybereye.network.CyberEyeBaseInfo
import com.ixbevo.cybereye.processor.BatchProcessor
import com.ixbevo.cybereye.recorder.MetricRecorder
import com.ixbevo.network.gateway.api.GatewayRequest
import java.util.Locale
import java.util.Objects
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class ShopeePayManager private constructor() {
    companion object {
        private const val TAG = "ShopeePayManager"
        /**
         * The instance is created on the first get() under a lock, so concurrent first calls still
         * share one instance; the private constructor makes this the only way to obtain it.
         */
        private val mgr: Lazy<ShopeePayManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ShopeePayManager() }

        @JvmStatic
        fun get(): ShopeePayManager {
            return mgr.value
        }
    }

    /**
     * This flag flips to true on entry to an init path and is never reset. Because it flips before
     * initInner runs, an init that throws midway still blocks every later init attempt.
     */
    private val mInit = AtomicBoolean(false)

    /**
     * 设置debug
     */
    fun setDebug(isDebug: Boolean) {
        // No debug flag is kept; only the base SDK and network singletons are resolved.
        Objects.requireNonNull(SdkEnv.getInstance())
        Objects.requireNonNull(NetworkClient.getInstance())
    }

    fun init(context: Context, factory: SdkFactory) {
        // getAndSet makes the check and the update one atomic step: the first caller sees false
        // and proceeds, and every later or concurrent caller sees true and returns.
        if (mInit.getAndSet(true)) {
            LogUtil.info(TAG, "ShopeePayManager already init.")
            return
        }
        // initInner reads SdkEnv and ConfigManager values, so base SDK setup runs before it.
        BaseSdk.init(context, factory)
        initInner(context)
    }

    fun init(context: Context) {
        // Only takes effect once the base SDK has been initialized by the host.
        if (BaseSdk.isInitialized()) {
            // When BaseSdk is not initialized, this whole call is skipped and mInit stays false,
            // so init(context, factory) can still run later and startLivenessCheck still throws.
            if (mInit.getAndSet(true)) {
                LogUtil.info(TAG, "ShopeePayManager already init.")
                return
            }
            if (BaseSdk.isInitialized()) {
                val sdkEnv = SdkEnv.getInstance()
                // This path skips BaseSdk.init, so the context passed here replaces the one SdkEnv
                // already holds.
                sdkEnv.context = context
                LogUtil.info("BaseSDK", "BaseSDK update context = $context")
            }
            initInner(context)
        }
    }

    /**
     * Throws instead of returning a status, so any caller reaching it before an init path has set
     * mInit gets a RuntimeException.
     */
    private fun checkInit() {
        if (!mInit.get()) {
            throw RuntimeException("Please init the sdk first!")
        }
    }

    private fun initInner(context: Context) {
        // Registration must come before the ServiceProxy.get call at the end of this method, which
        // asks for the LivenessCheckService registered here.
        initRegistry()
        SdkEnv.getInstance().sdkInitialized = true

        // metric reporting setup, driven by the e2e_config values
        val metricBatchMaxRecord = ConfigManager.getInt("e2e_config", "metric_batch_max_record", 50)
        // Each lookup falls back to its literal default when e2e_config lacks the key. With an
        // empty config, batches hold 50 records, the export interval is 5, the max duration is
        // 7200 and the connect time is 10, in whatever units CyberEyeConfig uses.
        val metricExportTimeInterval = ConfigManager.getInt("e2e_config", "metric_export_time_interval", 5)
        val metricMaxDurationTime = ConfigManager.getInt("e2e_config", "metric_max_duration_time", 7200)
        val metricRecordEnable = ConfigManager.getBoolean("e2e_config", "metric_record_enable", true)
        val metricExportEnabled = ConfigManager.getBoolean("e2e_config", "metric_export_enabled", true)
        val cybereyeInitEnable = ConfigManager.getBoolean("e2e_config", "cybereye_init_enable", true)
        val networkConnectTime = ConfigManager.getInt("e2e_config", "network_connect_time", 10)
        // The env name is lowercased with Locale.ROOT so the comparison below does not depend on
        // the device locale. An env named LIVE becomes live and picks the live report URL; any
        // other name picks the test one.
        val env = SdkEnv.appConfig().env().name.lowercase(Locale.ROOT)
        val defaultReportUrl = if (env == "live") {
            "https://api.fe.wallet.example/api/v2/telemetry"
        } else {
            "https://api.fe.test.wallet.example/api/v2/telemetry"
        }
        // A null from getString falls back to the same default, so reportUrl is never null.
        val reportUrl = ConfigManager.getString("e2e_config", "report_url", defaultReportUrl) ?: defaultReportUrl
        LogUtil.debug("MetricRecordUtil", "sppsdk initCybereye start, ccms cybereyeInitEnable: $cybereyeInitEnable")
        // With cybereye_init_enable false, no CyberEye state or log delegate is set up, but the
        // liveness and ShpsSdk initialization below still run.
        if (cybereyeInitEnable) {
            // The arguments are positional, so their order must match CyberEyeConfig's
            // constructor.
            val config = CyberEyeConfig(
                metricBatchMaxRecord,
                metricExportTimeInterval,
                metricRecordEnable,
                metricExportEnabled,
                networkConnectTime,
                metricMaxDurationTime,
                reportUrl
            )
            val userId = SdkEnv.userInfo().userId()
            val regionStr = SdkEnv.appConfig().region().regionStr
            // App types not listed here are reported as Unknown rather than failing.
            val appName = when (SdkEnv.appType()) {
                AppType.MAIN_APP -> "MainApp"
                AppType.WALLET_APP -> "WalletApp"
                AppType.MITRA -> "Mitra"
                AppType.FOOD_DRIVER -> "FoodDriver"
                AppType.MAIN_APP_LITE -> "MainAppLite"
                else -> "Unknown"
            }
            val appVersion = SdkEnv.appConfig().appInfo().appVersion
            val sdkVersion = SdkEnv.appConfig().sdkVersion()
            val deviceId = SdkEnv.appConfig().appInfo().deviceId
            val baseInfo = CyberEyeBaseInfo(
                userId, regionStr, env, "Android",
                appName, appVersion, sdkVersion, deviceId
            )
            // If CyberEye is already initialized, its existing base info, config, exporters and
            // recorder are kept, and the values built above go unused.
            if (!CyberEye.initialized) {
                CyberEyeContext.baseInfo = baseInfo
                CyberEyeContext.config = config
                CyberEye.exporters = listOf(TelemetryExporter())
                // The processor is built from the exporter list just assigned, and the recorder
                // wraps that processor, so these assignments must stay in this order.
                val processor = BatchProcessor(CyberEye.exporters)
                CyberEye.processor = processor
                CyberEye.recorder = MetricRecorder(processor)
                CyberEye.initialized = true
                // replay the metrics that were recorded before init
                synchronized(CyberEye.noRecordList) {
                    // Holding the list's monitor makes replay and clear a single step with respect
                    // to other code that locks the same list. An entry added meanwhile is
                    // therefore neither cleared without replay nor replayed twice.
                    for (metric in CyberEye.noRecordList) {
                        CyberEye.record(metric)
                    }
                    CyberEye.noRecordList.clear()
                }
            }
            // The log delegate is installed even when the setup above was skipped because CyberEye
            // was already initialized.
            CyberEyeLog.delegate = CyberEyeLogAdapter()
        }

        // This initializes whatever implementation ServiceProxy holds for LivenessCheckService,
        // which initRegistry has just registered as LivenessCheckServiceImpl.
        ServiceProxy.get(LivenessCheckService::class.java).init(context)

        ShpsSdkManager.initialize()
    }

    private fun initRegistry() {
        // Each registration passes a ServiceCreator lambda rather than an instance, so
        // constructing the implementation is left to ServiceProxy.
        ServiceProxy.register(GoogleService::class.java, ServiceCreator {
            GoogleServiceImpl()
        })

        ServiceProxy.register(LivenessCheckService::class.java, ServiceCreator {
            LivenessCheckServiceImpl()
        })

        ServiceProxy.register(ContactManagerService::class.java, ServiceCreator {
            ContactManagerServiceImpl()
        })
    }

    /**
     * @return sdk version
     */
    fun getSdkVersion(): String {
        return "1.59.0"
    }

    /**
     * 设置交易密码
     */
    fun setPassword(activity: Activity, traceId: String?, call: ICallback<SetPasswordResult>) {
        var callback = call
        // The caller's callback is wrapped with id 201001 and event set_pin; unlike the change and
        // forget flows, no metric start is recorded.
        callback = TrackedCallback(
            201001, "set_pin", callback
        )
        val authManager = AuthManager.Holder.instance
        // The password status is checked first, and SetPasswordStatusCallback receives that status
        // together with the activity, traceId and wrapped callback.
        PasswordManager.Holder.instance.checkStatus(SetPasswordStatusCallback(authManager, callback, activity, traceId))
    }

    /**
     * 修改交易密码
     */
    fun changePassword(activity: Activity, call: ICallback<ChangePasswordResult>) {
        var callback = call
        // A new session id is made for each call. recordStart and ChangePasswordCallback must get the same id
        // so that the start and the result pair up.
        val uuid = UUID.randomUUID().toString()
        MetricRecordUtil.recordStart("change_pin", sessionId = uuid)
        // The callback passed on is a TrackedCallback around ChangePasswordCallback around the
        // caller's callback, and uuid ties the result metric to the start recorded above.
        callback = TrackedCallback(
            202001,
            "change_pin",
            ChangePasswordCallback(uuid, callback)
        )
        val authManager = AuthManager.Holder.instance
        val passwordCore = PasswordCore()
        LoadingHelper.showLoading(activity, false)
        // The handler holding the wrapped callback is nested inside the callbacks given to the
        // network request, so the caller's result comes from the pre-check reply rather than from
        // this method.
        val preCheckHandler = ChangePasswordPreCheckHandler(authManager, activity, callback)
        val request = ChangePinPreCheckRequest()
        // shopee_df is set to the device fingerprint from SdkEnv.
        request.shopee_df = SdkEnv.appConfig().appInfo().deviceFingerprint
        LoadingHelper.showLoading(activity, false)
        val repository = passwordCore.repository
        val preCheckCallback = ChangePinPreCheckCallback(passwordCore, preCheckHandler)
        val builder = GatewayRequest.Builder<changePinPreCheckResponse>()
        builder.path = "/user/v1/pin/change/pre-check"
        builder.body = request
        builder.responseClass = changePinPreCheckResponse::class.java
        builder.method = "POST"
        val gatewayRequest = builder.build()
        // The request is a POST to the pre-check path, and its reply is parsed as
        // changePinPreCheckResponse before reaching ChangePinPreCheckResponseCallback.
        NetworkClient.getInstance().request(gatewayRequest, ChangePinPreCheckResponseCallback(repository, preCheckCallback))
    }

    /**
     * 检查是否设置交易密码
     */
    fun isPasswordSet(call: ICallback<IsPasswordSetResult>) {
        val authManager = AuthManager.Holder.instance
        // No tracking wrapper is applied here; the caller's callback goes straight into
        // IsPasswordSetStatusCallback.
        PasswordManager.Holder.instance.checkStatus(IsPasswordSetStatusCallback(authManager, call))
    }

    /**
     * 忘记交易密码
     */
    fun forgetPassword(activity: Activity, call: ICallback<ForgetPasswordResult>) {
        var callback = call
        // The start is tagged rn, the same callSource ForgetPasswordCallback uses for results, so
        // start and result share one tag; unlike changePassword, no session id is passed.
        MetricRecordUtil.recordStart(
            "forget_pin",
            "rn"
        )
        callback = TrackedCallback(
            203001,
            "forget_pin",
            ForgetPasswordCallback(callback)
        )
        val authManager = AuthManager.Holder.instance
        // This is the only status check in this class that is handed the activity itself.
        PasswordManager.Holder.instance.checkStatusWithActivity(
            activity,
            ForgetPasswordStatusCallback(authManager, callback, activity)
        )
    }

    fun startLivenessCheck(
        activity: Activity,
        skipConfig: APALivenessCheckSkipConfig, callback: ILivenessCheckResultCallback
    ) {
        // Throws a RuntimeException if no init path has set mInit; the other public calls here do
        // not check it.
        checkInit()
        ServiceProxy.get(LivenessCheckService::class.java).startLivenessCheck(activity, skipConfig, callback)
    }

    fun getContactList(context: Context, callback: ContactListCallback) {
        // Each contact call resolves, at call time, the ContactManagerService registered in
        // initRegistry.
        ServiceProxy.get(ContactManagerService::class.java).getContactList(context, callback)
    }

    fun getContactListV2(context: Context, params: String, callbackV2: ContactListCallbackV2) {
        ServiceProxy.get(ContactManagerService::class.java).getContactListV2(context, params, callbackV2)
    }

    fun triggerUpdateContactData(context: Context) {
        ServiceProxy.get(ContactManagerService::class.java).triggerUpdateContactData(context)
    }

    @BiometricType
    fun getBiometricType(context: Context): Int {
        return BiometricManager.Holder.instance.getBiometricType()
    }

    /**
     * 生物识别 - 密码验证
     */
    fun verify(activity: Activity, info: VerifyInfo, callback: ICallback<VerifyResult>) {
        val eventKV = mapOf<String, Any>(
            "verifyInfo" to info
        )
        // The VerifyInfo is passed to TrackedCallback as event data under the key verifyInfo,
        // alongside id 200001.
        val call = TrackedCallback(
            200001,
            "verify",
            callback,
            eventKV
        )
        AuthManager.Holder.instance.verify(activity, info, call)
    }

    /**
     * 生物识别 - 是否开启
     */
    fun isBiometricOpen(context: Context, callBack: ICallback<IsOpenedResult>) {
        val call = TrackedCallback(
            204001,
            "is_biometric_open",
            callBack
        )
        val authManager = AuthManager.Holder.instance
        // The open state comes from BiometricManager, and IsBiometricOpenCallback delivers it to
        // the tracked callback with id 204001.
        BiometricManager.Holder.instance.isOpened(IsBiometricOpenCallback(authManager, call))
    }

    /**
     * 生物识别 - 是否可用
     */
    fun isBiometricAvailable(context: Context, callBack: ICallback<IsAvailableResult>) {
        // A checkAvailable result of 0 maps to available true, and any other value gives false.
        // The answer is delivered synchronously through onSuccess, and onError is never called.
        val resultData = BiometricManager.Holder.instance.checkAvailable() == 0
        val response = IsAvailableResult(resultData)
        callBack.onSuccess(response)
    }

    /**
     * 生物识别 - 开启
     */
    fun openBiometric(activity: Activity, info: BiometricOpenInfo, callBack: ICallback<OpenResult>) {
        val call = TrackedCallback<OpenResult>(
            205001,
            "open_biometric",
            callBack
        )
        // Opening is handed to AuthManager with the activity and info, and the result goes to a
        // callback tracked with id 205001.
        AuthManager.Holder.instance.openBiometric(activity, info, call)
    }

    /**
     * 生物识别 - 关闭
     */
    fun closeBiometric(callBack: ICallback<CloseResult>) {
        val biometricManager = BiometricManager.Holder.instance
        if (callBack == null) {
            throw IllegalArgumentException("Error : call back is null")
        }
        // TextUtils.isEmpty treats null and empty alike, so either case reports error 90001 and
        // leaves BiometricStore unchanged.
        val userId = biometricManager.getUserId()
        if (TextUtils.isEmpty(userId)) {
            AuthLogger.log(
                5, "biometric_close",
                "\u751f\u7269\u8bc6\u522b - \u5173\u95ed\u751f\u7269\u8bc6\u522b\uff1a\u5173\u95ed\u5931\u8d25\uff0c\u975e\u6cd5\u53c2\u6570\uff0cuser id\u4e3a\u7a7a"
            )
            callBack.onError(90001, 90001, "user id is empty", "user id is empty")
        } else {
            // The local entry is removed and success is reported before CloseBiometricTask is
            // submitted, so the caller's result neither waits for nor reflects that task's
            // outcome.
            BiometricStore.remove(userId)
            AuthLogger.log(
                4, "biometric_close",
                "\u751f\u7269\u8bc6\u522b - \u5173\u95ed\u751f\u7269\u8bc6\u522b\uff1a\u5173\u95ed\u6210\u529f"
            )
            callBack.onSuccess(CloseResult())
            val repository = biometricManager.repository
            val resultCallback = CloseBiometricResultCallback(biometricManager)
            // The close task runs through the repository's dataSource and reports to
            // CloseBiometricResultCallback, not to the caller.
            repository.dataSource.execute(CloseBiometricTask(repository, resultCallback))
        }
    }

    /**
     * 生物识别 - 新增设备指引
     */
    fun guideToOpenBiometric(
        activity: Activity, info: BiometricGuideInfo, callBack: ICallback<GuideResult>
    ) {
        val authManager = AuthManager.Holder.instance
        val guideInfo = info ?: BiometricGuideInfo()
        // The password status is checked first. GuideBiometricStatusCallback then carries the
        // guide info, activity and caller's callback, and this call applies no tracking wrapper.
        val guideCallback = GuideBiometricStatusCallback(authManager, callBack, guideInfo, activity)
        PasswordManager.Holder.instance.checkStatus(guideCallback)
    }
}
