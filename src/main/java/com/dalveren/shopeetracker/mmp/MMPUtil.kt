/*
 * Sends install events once per app version and adds Play install-referrer, device and third-party
 * referrer data to them. On launch, handleInstallEventOnLaunch compares the current versionName
 * with versions stored in SharedPreferences and queues up to three events on a two-thread
 * scheduled pool: the install report, the install event and the extended preinstall event. The
 * install event opens an InstallReferrerClient and retries twice, one second apart, before it is
 * sent with whatever data it has. For a first install with no Meta referrer, a start time is saved
 * and Meta referrer lookups are polled, and each later launch makes one more check until the start
 * time expires. A shared actionInstallId ties these events together, and the DDL settings are
 * passed on to a DDLUtil.
 */
package com.dalveren.shopeetracker.mmp

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.edit
import com.alibaba.fastjson.serializer.y0
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.interfaces.SafeRunnableFactory
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.Logger
import com.dalveren.shopeetracker.utils.LoggerHandler
import com.dalveren.shopeetracker.utils.NetworkUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

object MMPUtil {
    /**
     * Makes handleInstallEventOnLaunch run at most once per process; it is set before any work, so
     * an exception thrown later does not allow a second attempt.
     */
    private var hasTriggerEvent = false
    /**
     * SharedPreferences file that holds the per-version markers, the Meta-referrer start time and
     * the action install id.
     */
    private const val name = "TRACKER_CONFIG"

    /**
     * This and the lazy values below read ShopeeTracker on first use, so ShopeeTracker must be set
     * up before any method here touches them.
     */
    private val loggerHandler: LoggerHandler? by lazy {
        ShopeeTracker.getInstance().handler
    }

    private val sp: SharedPreferences by lazy {
        ShopeeTracker.getInstance().context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    private val packageManager: PackageManager by lazy {
        ShopeeTracker.getInstance().context.packageManager
    }

    private val instance: Context by lazy {
        ShopeeTracker.getInstance().context
    }

    private val mmpApmLogger = MMPAPMLogger()

    /**
     * Values reported as referrer_result_code; the last three describe local failures: client not
     * ready, exception while reading the referrer, and null referrer details.
     */
    enum class ReferrerResultCode(val code: Int) {
        //as same as google
        SUCCESS(200000),
        ServiceNotAvailable(200001),
        FeatureNotSupport(200002),
        ServiceDisconnect(200004),
        Unknown(200006),
        DeveloperError(200007),

        //extra errorCode
        NotReady(200008),
        ReferrerGetException(200009),
        NullException(200010),
    }

    /**
     * Each of these three keys stores the versionName for which its event last went out. A
     * mismatch with the current versionName sends the event again, and a null stored value marks a
     * first install rather than an upgrade.
     */
    private const val installVersionKey = "latest_install_version"
    private const val installAFVersionKey = "latest_install_af_version"
    private const val installReportVersionKey = "latest_install_report_version"
    private const val mirFirstTriggerKey = "mir_first_trigger_time"
    private const val mirRetryOnceKey = "mir_has_retry_once"
    private const val ACTION_INSTALL_ID_KEY = "ACTION_INSTALL_ID"
    /**
     * Counts extra attempts after the first connection, so at most three connections are tried
     * before the event is sent without referrer fields.
     */
    private const val MAX_RETRY_COUNT = 2
    private const val RETRY_DELAY_SECOND: Long = 1
    /**
     * onFinishedCount and onStartCount are only used in log lines.
     */
    internal var onFinishedCount = 0

    /**
     * Shared with handleDDL, which reuses this client when it is non-null instead of building its
     * own.
     */
    internal var referrerClient: InstallReferrerClient? = null
    /**
     * Never reset in this object, so retries are counted across all install attempts in the
     * process.
     */
    private var retryCount = 0
    private var onStartCount = 0

    /**
     * Meta referrer polling checks every 10 s during the first 3 minutes after the start time,
     * then every 30 s up to 10 minutes, then stops; a start time older than 5 days is dropped on
     * launch.
     */
    private const val MIR_RETRY_DELAY_FIRST = 10L * 1000
    private const val MIR_RETRY_DELAY_SECOND = 30L * 1000
    private const val MIR_RETRY_DURATION_FIRST = 3L * 60 * 1000
    private const val MIR_RETRY_DURATION_SECOND = 10L * 60 * 1000
    private const val MIR_RETRY_EXPIRE = 5L * 24 * 3600 * 1000

    /**
     * Empty until handleInstallEventOnLaunch assigns it, which happens before it queues any event
     * that reads it.
     */
    private var actionInstallId = ""

    /**
     * Two named threads run install events, referrer retries and Meta polling; the pool is created
     * only on first use.
     */
    private val installService: ScheduledExecutorService by lazy {
        val factory = ThreadFactory { r -> Thread(r, "ST.install") }
        Executors.newScheduledThreadPool(2, factory)
    }

    // Posts through the ANR guard thread when it is active, otherwise runs on the given executor
    private fun executeOnService(service: ScheduledExecutorService, task: Runnable) {
        // When the guard handler cannot post, the code falls back to the same redirect-or-execute
        // choice as the else branch.
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isAlive()) {
            try {
                val handlerThread = AnrLooperThread.handlerThread
                AnrLooperThread.handler.post(AnrExecutionPolicy.AnrPostRunnable(service, task))
            } catch (e: Throwable) {
                e.message
                val handlerThread = AnrLooperThread.handlerThread
                try {
                    if (AnrExecutionPolicy.shouldRedirect(task, service)) {
                        GlobalExecutors.executor.execute(task)
                        return
                    } else {
                        service.execute(task)
                    }
                } catch (e: Throwable) {
                    val handlerThread = AnrLooperThread.handlerThread
                    ApmLogger.getInstance().logError(e)
                }
            }
        } else {
            try {
                // shouldRedirect sends the task to the global executor instead of the given
                // service; if submitting throws, the error goes to APM and the task is not run.
                if (AnrExecutionPolicy.shouldRedirect(task, service)) {
                    GlobalExecutors.executor.execute(task)
                    return
                } else {
                    service.execute(task)
                }
            } catch (e: Throwable) {
                val handlerThread = AnrLooperThread.handlerThread
                ApmLogger.getInstance().logError(e)
            }
        }
    }

    private val ddlUtil: DDLUtil by lazy {
        DDLUtil()
    }

    /**
     * Marks the start of the Meta-referrer polling window; sendMirPoint and
     * sendMirReferrerImpSchedule measure elapsed time from it.
     */
    private fun setFirMirRecordTime() {
        sp.edit {
            putLong(mirFirstTriggerKey, System.currentTimeMillis())
        }
    }

    /**
     * After this, getFirMirRecordTime returns -1, which stops both handleMirEventOnLaunch and the
     * scheduled polling.
     */
    private fun setExpiredMirRecordTime() {
        sp.edit {
            remove(mirFirstTriggerKey)
            remove(mirRetryOnceKey)
        }
    }

    private fun getFirMirRecordTime(): Long {
        return sp.getLong(mirFirstTriggerKey, -1)
    }

    /**
     * Kotlin map plus lets later maps win on duplicate keys, so vivo data overrides the code data,
     * which overrides device info, which overrides Meta data.
     */
    private fun getAdditionInfo(code: Int) = ThirdReferrerHandler.queryMetaReferrerData() +
            getDeviceInfo() +
            getReferrerCodeData(code) +
            ThirdReferrerHandler.queryVivoReferrerData()

    private fun getSharedPreferencesInstallVersionValue() = sp.getString(installVersionKey, null)

    private fun getSharedPreferencesInstallReportVersionValue() =
        sp.getString(installReportVersionKey, null)

    private fun getSharedPreferencesInstallAFVersionValue() = sp.getString(installAFVersionKey, null)

    /**
     * Called after the install event is tracked, whether or not referrer data was obtained, so
     * failed referrer lookups are not retried on later launches of the same version.
     */
    private fun alreadySendInstallEvent() {
        sp.edit {
            putString(installVersionKey, getCurrentVersion())
        }
    }

    private fun alreadySendInstallAFEvent() {
        sp.edit {
            putString(installAFVersionKey, getCurrentVersion())
        }
    }

    private fun alreadySendInstallReportEvent() {
        sp.edit {
            putString(installReportVersionKey, getCurrentVersion())
        }
    }

    private fun setActionInstallID(id: String) = y0.c(sp, ACTION_INSTALL_ID_KEY, id)

    /**
     * Returns an empty string when no id has been stored.
     */
    private fun getActionInstallID() = sp.getString(ACTION_INSTALL_ID_KEY, "") ?: ""

    /**
     * The client is closed before tracking. Meta polling starts only when meta_install_referrer is
     * missing or null and is_upgrade is exactly false; a missing is_upgrade key yields null and
     * starts no polling.
     */
    private fun afterGenerate(eventDataSource: EventDataSource) {
        closeReferrer()
        TrackerFactory.getUbtTracker().track(eventDataSource)
        alreadySendInstallEvent()
        val data = eventDataSource.data
        if (data?.get("meta_install_referrer") == null && data?.get("is_upgrade") == false) {
            setFirMirRecordTime()
            sendMirReferrerImpSchedule()
        }
    }

    internal fun getInstallReferrerData(response: ReferrerDetails) = mapOf(
        "install_version" to response.installVersion,
        "install_referrer" to response.installReferrer,
        "install_begin_timestamp_seconds" to response.installBeginTimestampSeconds,
        "install_begin_timestamp_server_seconds" to response.installBeginTimestampServerSeconds,
        "referrer_click_timestamp_seconds" to response.referrerClickTimestampSeconds,
        "referrer_click_timestamp_server_seconds" to response.referrerClickTimestampServerSeconds,
        "google_play_instant" to response.googlePlayInstantParam
    )

    /**
     * retryCount is read at call time, so it reports how many retries had been scheduled when the
     * result was produced.
     */
    private fun getReferrerCodeData(referrer_result_code: Int) = mapOf(
        "referrer_result_code" to referrer_result_code,
        "referrer_retry_cnt" to retryCount
    )

    /**
     * Takes the failure path through retry when the client is not ready, when reading
     * installReferrer throws (ReferrerGetException) or when it returns null without throwing
     * (NullException). On success the referrer map and extra info are appended to the event data.
     */
    internal fun getReferrerSuccess(
        eventDataSource: EventDataSource
    ) {
        if (referrerClient?.isReady != true) {
            retry(eventDataSource, ReferrerResultCode.NotReady.code)
            return
        }
        var response: ReferrerDetails? = null
        var code = ReferrerResultCode.SUCCESS
        try {
            response = referrerClient?.installReferrer
        } catch (e: Exception) {
            Logger.error(e)
            code = ReferrerResultCode.ReferrerGetException
        }
        if (response != null) {
            mmpApmLogger.recordRetryData(getReferrerCodeData(code.code))
            mmpApmLogger.logGoogleCostTime()
            val map = getInstallReferrerData(response)
            // Example: sendActionInstall puts its "language" from Locale in the data, but
            // getDeviceInfo also has "language", and because it comes later in the sum, the
            // device-info value is the one tracked.
            eventDataSource.data = eventDataSource.data.orEmpty() + map + getAdditionInfo(code.code)
            afterGenerate(eventDataSource)
        } else {
            if (code == ReferrerResultCode.SUCCESS) {
                code = ReferrerResultCode.NullException
            }
            retry(eventDataSource, code.code)
        }
    }

    private fun closeReferrer() {
        // Clearing the field makes the next sendActionFirstOpenApp build a fresh client.
        referrerClient?.endConnection()
        referrerClient = null
    }

    /**
     * Gives up on the referrer: the event is sent with device and third-party data plus the last
     * error code, but without referrer fields.
     */
    private fun getReferrerFailed(
        eventDataSource: EventDataSource,
        errorCode: Int
    ) {
        //open referrer failed
        mmpApmLogger.recordRetryData(getReferrerCodeData(errorCode))
        mmpApmLogger.logGoogleCostTime()
        eventDataSource.data =
            eventDataSource.data.orEmpty() + getAdditionInfo(errorCode)
        afterGenerate(eventDataSource)
    }

    /**
     * Example: on the first failure retryCount goes 0→1 and a new attempt runs after 1 s; on the
     * second it goes 1→2; on the third, 2 >= 2 sends the event without referrer fields.
     */
    internal fun retry(
        eventDataSource: EventDataSource, errorCode: Int
    ) {
        closeReferrer()
        if (retryCount >= MAX_RETRY_COUNT) {
            getReferrerFailed(eventDataSource, errorCode)
            return
        }
        retryCount++
        installService.schedule(
            {
                sendActionFirstOpenApp(eventDataSource)
            },
            RETRY_DELAY_SECOND,
            TimeUnit.SECONDS
        )
    }

    /**
     * ceil rounds the memory value up to a whole number, still as a Double.
     */
    private fun getDeviceInfo() = DeviceInfoManager.let {
        mapOf(
            "user_agent" to it.userAgent,
            "hardware_concurrency" to it.hardwareConcurrency,
            "language" to it.language,
            "connection" to NetworkUtils.getNetWorkStatus(
                ShopeeTracker.getInstance().context
            ),
            "device_memory" to ceil(it.memory),
            "cookie_enable" to it.supportCookie,
            "max_touch_points" to it.maxTouchPoints,
            "on_line" to NetworkUtils.isNetworkAvailable(ShopeeTracker.getInstance().context),
            "device_pixel_ratio" to it.devicePixelRatio,
            "screen_height" to it.screenHeight,
            "screen_width" to it.screenWidth,
            "timezone" to it.timezone
        )
    }

    /**
     * Reuses the current client or builds a new one. Both listener callbacks pass their work to
     * installService through executeOnService, so the referrer read and any retry run there.
     */
    private fun sendActionFirstOpenApp(eventDataSource: EventDataSource) {
        if (referrerClient == null) {
            referrerClient =
                InstallReferrerClient.newBuilder(ShopeeTracker.getInstance().context)
                    .build()
        }

        onStartCount++
        loggerHandler?.info("sendActionFirstOpenApp $onStartCount")
        referrerClient?.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                executeOnService(
                    installService,
                    SafeRunnableFactory.wrap {
                        onFinishedCount++
                        loggerHandler?.info(
                            "onInstallReferrerSetupFinished $onFinishedCount"
                        )
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            getReferrerSuccess(eventDataSource)
                        } else {
                            // Any response code not listed here is reported as Unknown and retried
                            // like the others.
                            val referrerResult = when (responseCode) {
                                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> ReferrerResultCode.FeatureNotSupport.code
                                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> ReferrerResultCode.ServiceNotAvailable.code
                                InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED -> ReferrerResultCode.ServiceDisconnect.code
                                InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR -> ReferrerResultCode.DeveloperError.code
                                else -> ReferrerResultCode.Unknown.code
                            }
                            retry(eventDataSource, referrerResult)
                        }
                    }
                )
            }

            override fun onInstallReferrerServiceDisconnected() {
                executeOnService(
                    installService,
                    SafeRunnableFactory.wrap {
                        retry(
                            eventDataSource,
                            ReferrerResultCode.ServiceDisconnect.code
                        )
                    }
                )
            }
        })
    }

    /**
     * Returns an empty string on failure; that value is then compared with and stored under the
     * version keys like any other.
     */
    private fun getCurrentVersion(): String {
        return try {
            packageManager.getPackageInfo(instance.packageName, 0).versionName
        } catch (e: Exception) {
            Logger.error(e)
            return ""
        }
    }

    /**
     * Returns an empty string on failure, so bundleIdentifier is sent empty.
     */
    private fun getPackageName(): String {
        return try {
            packageManager.getPackageInfo(instance.packageName, 0).packageName
        } catch (e: Exception) {
            Logger.error(e)
            return ""
        }
    }

    private fun sendActionInstall(isUpgrade: Boolean) {
        val packageName = getPackageName()

        val appsflyerId =
            ShopeeTracker.getInstance().configInstance?.appsflyerId ?: ""
        var carrier = ""
        var operator: String
        // If getting the service or the SIM operator throws, both operator and carrier stay empty;
        // a failure reading only the network operator keeps the SIM operator name.
        try {
            val tm =
                instance.getSystemService(
                    Context.TELEPHONY_SERVICE
                ) as TelephonyManager
            operator = tm.simOperatorName
            try {
                carrier = tm.networkOperatorName
            } catch (t: Exception) {
                Logger.error(t)
            }
        } catch (t: Exception) {
            operator = ""
            Logger.error(t)
        }

        val loc = Locale.getDefault().language
        val channel = "install_channel"
        val eventDataSource = EventDataSource().apply {
            operation = "action_install"
            tracker_id = 52L
            target_type = channel
            data = mapOf(
                "is_upgrade" to isUpgrade,
                "bundleIdentifier" to packageName,
                "appsflyer_id" to appsflyerId,
                "carrier" to carrier,
                "language" to loc,
                "operator" to operator,
                "action_install_id" to actionInstallId
            )
        }
        // Started before the first connection, so the cost later logged covers the whole referrer
        // wait, retries included.
        mmpApmLogger.recordGoogleStartTime()
        sendActionFirstOpenApp(eventDataSource)
    }

    /**
     * Sent at once without waiting for the referrer, and it marks its own version key apart from
     * the install event.
     */
    private fun sendActionInstallReport(isUpgrade: Boolean) {
        val map = mapOf(
            "is_upgrade" to isUpgrade,
            "action_install_id" to actionInstallId
        )

        val eventDataSource = EventDataSource().apply {
            operation = "action_install_report"
            data = map
        }

        TrackerFactory.getUbtTracker().track(eventDataSource)
        alreadySendInstallReportEvent()
    }

    private fun getAppsflyerProps(): Map<String, String> {
        val preload_system_properties =
            readFileFromSystemPropertyPath("ro.appsflyer.preinstall.path")
        return mapOf("preload_system_properties" to preload_system_properties)
    }

    /**
     * Runs getprop for the given property, joins its output lines, trims the result and uses it as
     * a file path whose contents are returned. An empty path or any exception returns an empty
     * string and logs the AF cost as failed.
     */
    private fun readFileFromSystemPropertyPath(propertyPath: String): String {
        var value: String = ""

        mmpApmLogger.recordAFStartTime()

        try {
            val process = Runtime.getRuntime().exec("getprop $propertyPath")
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            val log = StringBuilder()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                log.append(line)
            }
            // Waits for the process to exit after all of its output has been read, then destroys
            // it.
            process.waitFor()
            process.destroy()

            val path = log.toString().trim()
            if (path.isEmpty()) {
                mmpApmLogger.logAFPropsCostTime(false)
                return value
            }

            val file = File(path)
            value = file.readText()
        } catch (e: Exception) {
            Logger.error(e)
            mmpApmLogger.logAFPropsCostTime(false)
            return value
        }
        mmpApmLogger.logAFPropsCostTime(true)

        return value
    }

    /**
     * Preinstall names are added only when non-null. The AF version key is marked even when the
     * property file was empty.
     */
    private fun sendAFProps() {
        val configuration = ShopeeTracker.getInstance().trackingMeta
        val mmpPreInstallName = configuration?.mmp_pre_install_name
        val afPreInstallName = configuration?.af_pre_install_name
        val preInstallName = mutableMapOf<String, String>()
        if (mmpPreInstallName != null) {
            preInstallName["mmp_pre_install_name"] = mmpPreInstallName
        }
        if (afPreInstallName != null) {
            preInstallName["af_pre_install_name"] = afPreInstallName
        }
        val actionInstallIdMap = mapOf("action_install_id" to actionInstallId)

        val data =
            actionInstallIdMap + getAppsflyerProps() + preInstallName
        val channel =
            "install_extend_channel"

        val eventDataSource = EventDataSource().apply {
            operation = "action_install_extend"
            target_type = channel
            this.data = data
        }

        TrackerFactory.getUbtTracker().track(eventDataSource)
        alreadySendInstallAFEvent()
    }

    private fun sendMirPoint(referrer: String, action_install_id: String) {
        // Milliseconds since the polling start time saved by setFirMirRecordTime.
        val timeDiffSinceActionInstall = System.currentTimeMillis() - getFirMirRecordTime()
        val data = mapOf(
            "install_referrer" to referrer,
            "action_install_id" to action_install_id,
            "time_diff_since_action_install" to timeDiffSinceActionInstall,
        )

        val channel = "action_mir_report"
        val context = EventDataSource()
        context.apply {
            operation = channel
            this.data = data
        }
        TrackerFactory.getUbtTracker().track(context)
    }

    /**
     * When a Meta referrer is found, it is reported and the start time cleared, which ends polling
     * and launch checks. When none is found, only scheduled calls reschedule; the launch-time call
     * (false) returns without scheduling.
     */
    private fun sendMirReferrerImp(isSchedule: Boolean) {
        val referrer = ThirdReferrerHandler.queryMetaReferrer()
        if (referrer == null) {
            if (isSchedule) {
                sendMirReferrerImpSchedule()
            }
            return
        }
        val referrerJson = GsonUtils.toJson(referrer, false)
        sendMirPoint(referrerJson, actionInstallId)
        setExpiredMirRecordTime()
    }

    private fun sendMirReferrerImpSchedule() {
        // Example: 2 minutes after the start time the next check is in 10 s, at 5 minutes in 30 s,
        // and at 10 minutes or more nothing is scheduled. A missing record (-1) gives a huge
        // difference and also stops.
        val timeDiff = System.currentTimeMillis() - getFirMirRecordTime()
        if (timeDiff >= MIR_RETRY_DURATION_SECOND) {
            return
        }
        var delay = MIR_RETRY_DELAY_FIRST
        if (timeDiff >= MIR_RETRY_DURATION_FIRST) {
            delay = MIR_RETRY_DELAY_SECOND
        }

        installService.schedule(
            {
                sendMirReferrerImp(true)
            },
            delay,
            TimeUnit.MILLISECONDS
        )
    }

    /**
     * Returns at once without a DDL interface. Referrer fields are added to deviceInfo only if the
     * connection finishes first; the DDL is sent after a fixed 4 s either way.
     */
    fun handleDDL() {
        val ddlInterface = ShopeeTracker.getInstance().ddlInterface ?: return
        val deviceInfo = getDeviceInfo().toMutableMap()
        // Only a client built here is ended here; a shared referrerClient is left to the install
        // flow, which closes it.
        val ownClient = referrerClient == null
        val ddlClient = referrerClient
            ?: InstallReferrerClient.newBuilder(ShopeeTracker.getInstance().context)
                .build()

        ddlClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                executeOnService(
                    ExecutorsManager.networkService,
                    SafeRunnableFactory.wrap(Runnable {
                        if (!ddlClient.isReady) {
                            return@Runnable
                        }
                        val response = ddlClient.installReferrer
                        if (response == null) {
                            return@Runnable
                        }
                        deviceInfo.putAll(getInstallReferrerData(response))
                    })

                )
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
        ExecutorsManager.networkService.schedule(
            {
                ddlUtil.sendDDL(actionInstallId, deviceInfo, ddlInterface)
                if (ownClient) {
                    ddlClient.endConnection()
                }
            },
            4L, TimeUnit.SECONDS
        )
    }

    fun handleInstallEventOnLaunch() {
        try {
            // Runs at most once per process, even if the calls below throw.
            if (hasTriggerEvent) {
                return
            }
            hasTriggerEvent = true
            val currentVersion = getCurrentVersion()
            val reportLatestVersion = getSharedPreferencesInstallReportVersionValue()
            // A new id is made only when the report version changed, and every event of that
            // version shares it; otherwise the stored id is reused. Example: stored null vs "1.0"
            // gives a first install with a new id, and stored "1.0" vs "1.1" gives an upgrade with
            // a new id.
            if (reportLatestVersion != currentVersion) {
                val isUpgrade = !reportLatestVersion.isNullOrEmpty()
                val id = UUID.randomUUID().toString()
                setActionInstallID(id)
                // Assigned before any task is queued, so the queued events read this id.
                actionInstallId = id
                executeOnService(
                    installService
                ) { sendActionInstallReport(isUpgrade) }
            } else {
                actionInstallId = getActionInstallID()
            }
            val latestInstallVersion = getSharedPreferencesInstallVersionValue()
            if (latestInstallVersion != currentVersion) {
                val isUpgrade = !latestInstallVersion.isNullOrEmpty()
                executeOnService(
                    installService
                ) { sendActionInstall(isUpgrade) }
            }
            val latestInstallAFVersion = getSharedPreferencesInstallAFVersionValue()
            if (latestInstallAFVersion != currentVersion) {
                executeOnService(
                    installService
                ) { sendAFProps() }
            }
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    fun handleMirEventOnLaunch() {
        // A start time of 0 or less, including the -1 default, means no Meta polling is pending.
        val time = getFirMirRecordTime()
        if (time <= 0) {
            return
        }
        if (System.currentTimeMillis() - time >= MIR_RETRY_EXPIRE) {
            setExpiredMirRecordTime()
            return
        }
        executeOnService(installService) { sendMirReferrerImp(false) }
    }

    /**
     * This and the setters below only pass their arguments to the shared DDLUtil.
     */
    fun runCallback(rightNow: Boolean, astCallback: () -> Unit) {
        return ddlUtil.runCallback(rightNow, astCallback)
    }

    fun setMetaDDL(link: String?) {
        ddlUtil.metaDDL = link
    }

    fun setGoogleDDL(link: String?) {
        ddlUtil.googleDDL = link
    }

    fun setGoogleTimestamp(timestamp: Long?) {
        ddlUtil.googleTimestamp = timestamp
    }

    fun setDDLConfig(node: Config?) {
        return ddlUtil.setDDLConfig(node)
    }
}
