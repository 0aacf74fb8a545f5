/*
 * Holds launch-time performance settings: switches read from StabilityToggles when the object
 * initializes, three Gson-mapped config classes, and lazily built defaults behind each getter.
 * Every getter first offers its call to ShPerfA, ShPerfB or ShPerfC, passing perfEntry, a per-call
 * integer, the argument types and the return type. If that helper reports the call as handled, the
 * getter returns the helper's value; otherwise it returns its lazy default. The static getters
 * pass the helper inside the argument array with a null receiver, while instance getters pass this
 * as the receiver. perfEntry, featureFlagA and featureFlagB are shared mutable state, read afresh
 * on each call.
 */
package com.dalveren.app.application.shopeetask

import android.os.Build
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.annotations.SerializedName
import com.dalveren.app.stability.StabilityToggles
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import org.json.JSONObject

object ShopeeTaskHelper {

    /**
     * This and the other StabilityToggles-backed vals are set once, when the object is first
     * initialized, so a toggle that changes later is not reflected in these fields.
     */
    val removeAbFromLaunchTask =
        StabilityToggles.isEnabled("remove_ab_from_launch_task", "shopee_performance-android", null, false)

    val optLaunchAbInit =
        StabilityToggles.isEnabled("opt_launch_ab_init", "shopee_performance-android", null, false)

    val optLaunchFeatureToggle =
        StabilityToggles.isEnabled("opt_launch_feature_toggle", "shopee_performance-android", null, false)

    val optImageClearDiskCache =
        StabilityToggles.isEnabled("opt_image_clear_disk_cache", "shopee_performance-android", null, false)

    /**
     * Built on the first call to getDelayDREConfig that no handler takes, then reused; its fields
     * are var, so a caller that edits it changes what every later caller gets.
     */
    private val cachedDelayDREConfig by lazy {
        DelayDREConfig()
    }

    val printHomePageTouchEvent =
        StabilityToggles.isEnabled("print_home_page_touch_event", "shopee_performance-android", null, false)

    /**
     * Shared like cachedDelayDREConfig, and it has mutable fields as well, so edits by one caller
     * are seen by every later caller.
     */
    private val cachedEnableWorkMangerConfig by lazy {
        EnableWorkMangerConfig()
    }

    /**
     * Unlike the other two cached configs, all of its properties are val, so the shared instance
     * cannot be changed through them.
     */
    private val cachedPreCreateRNContextConfig by lazy {
        PreCreateRNContextConfig()
    }

    private val defaultTag by lazy {
        ""
    }

    private val defaultLaunchConfig by lazy {
        ""
    }

    private val launchEnabled by lazy {
        true
    }

    private val defaultHelperConfig by lazy {
        ""
    }

    private val defaultSceneConfig by lazy {
        ""
    }

    private val defaultBackgroundConfig by lazy {
        ""
    }

    /**
     * Strictly above API 26, so an Oreo (26) device gets false and API 28 gets true.
     */
    private val preloadEnabled by lazy {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.O
    }

    private val dataServiceEnabled by lazy {
        // Inclusive comparison: API 24 and up yield true, API 23 yields false.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    private val defaultConfigJson by lazy {
        JSONObject()
    }

    var featureFlagA = false

    /** Whether this launch came with a data URI on its intent; set by the application's onCreate. */
    @JvmField
    var launchedWithData = false

    /**
     * Captures !featureFlagA at first read and keeps it, so setting featureFlagA afterwards does
     * not change this value.
     */
    private val defaultBoolConfig by lazy {
        !featureFlagA
    }

    /**
     * JELLY_BEAN_MR2 is API 18, so this is true from API 19 up.
     */
    private val workManagerEnabled by lazy {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
    }

    var featureFlagB = false

    /**
     * Frozen at first read like defaultBoolConfig; defaultBoolConfigC computes the same expression
     * and is frozen on its own first read.
     */
    private val defaultBoolConfigB by lazy {
        !featureFlagB
    }

    private val defaultBoolConfigC by lazy {
        !featureFlagB
    }

    private val cachedPerfLabel by lazy {
        ""
    }

    /**
     * Passed to every ShPerf call. The ShPerfB paths run only when it is non-null, and the ShPerfC
     * paths first check it with checkNotNull.
     */
    @JvmField
    var perfEntry: IAFz3z? = null

    private val defaultConfigD by lazy {
        ""
    }

    private val defaultConfigE by lazy {
        false
    }

    private val extraJson by lazy {
        JSONObject()
    }

    private val backgroundEnabled by lazy {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2
    }

    private val bundleSyncEnabled by lazy {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    private val defaultConfigF by lazy {
        ""
    }

    /**
     * KITKAT is API 19, so this is true from API 20.
     */
    private val imageCacheEnabled by lazy {
        Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
    }

    private val touchEventEnabled by lazy {
        false
    }

    private val homeFlagEnabled by lazy {
        true
    }

    private val defaultConfigG by lazy {
        true
    }

    private val sceneEnabled by lazy {
        // ICE_CREAM_SANDWICH_MR1 is API 15, so this is true from API 16.
        Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
    }

    private val abTestEnabled by lazy {
        true
    }

    private val defaultConfigJ by lazy {
        ""
    }

    /**
     * Every parameter has a default, so the class also gets a no-argument constructor, and the
     * cached instance carries these values. The Boolean? fields can hold null as well as true or
     * false.
     */
    @Keep
    data class EnableWorkMangerConfig(
        @SerializedName("enableDataService")
        var enableDataService: Boolean? = false,
        @SerializedName("dataServicePeriod")
        var dataServicePeriod: Int = 1440,
        @SerializedName("enableBundleSync")
        var enableBundleSync: Boolean? = false,
        @SerializedName("bundleSyncPeriod")
        var bundleSyncPeriod: Int = 1440,
        @SerializedName("bundleSyncPeriodBelowM")
        val bundleSyncPeriodBelowM: Int = 1440
    )

    /**
     * Defaults leave every delay off, with delayAssetManagerTimeoutMs at 7000.
     */
    @Keep
    data class DelayDREConfig(
        @SerializedName("delayAssetManager")
        var delayAssetManager: Boolean? = false,
        @SerializedName("delayAssetManagerTimeoutMs")
        var delayAssetManagerTimeoutMs: Long = 7000L,
        @SerializedName("delayPreload")
        var delayPreload: Boolean? = false,
        @SerializedName("onlyLowEndDevice")
        var onlyLowEndDevice: Boolean? = false
    )

    /**
     * Scene membership is tested only through createContextSceneList.contains, so duplicate ids
     * change nothing, and an empty list makes all three scene checks false.
     */
    @Keep
    data class PreCreateRNContextConfig(
        @SerializedName("enablePreCreateContext")
        val enablePreCreateContext: Boolean = false,
        @SerializedName("createContextSceneList")
        val createContextSceneList: List<Int> = emptyList(),
        @SerializedName("enableCreateContextInAsyncThread")
        val enableCreateContextInAsyncThread: Boolean = false,
        @SerializedName("enableRemoveHermesDebugExecute")
        val enableRemoveHermesDebugExecute: Boolean = false,
        @SerializedName("enablePreLoadBaseBundle")
        val enablePreLoadBaseBundle: Boolean = false
    ) {
        // Scene id 1 covers every scene.
        fun allScene(): Boolean = createContextSceneList.contains(1)

        // Scene id 3 is the deeplink scene.
        fun deeplinkScene(): Boolean = createContextSceneList.contains(3)

        // Scene id 2 is the video tab scene.
        fun videoTabScene(): Boolean = createContextSceneList.contains(2)
    }

    /**
     * Tries ShPerfC with static code 2 first, then ShPerfA as an instance call on helper with code
     * 18, and falls back to defaultTag.
     */
    @JvmStatic
    fun getTaskTag(helper: ShopeeTaskHelper): String {
        // ShPerfC is consulted twice with identical arguments: on decides whether the call is
        // handled, and perf produces the value that is cast to String.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(helper), null, perfEntry, true, 2,
                arrayOf<Class<*>>(ShopeeTaskHelper::class.java), String::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(helper), null, perfEntry, true, 2,
                arrayOf<Class<*>>(ShopeeTaskHelper::class.java), String::class.java
            ) as String
        }
        // The returned model's on flag chooses between its result and defaultTag.
        val model = ShPerfA.perf(arrayOf<Any?>(), helper, perfEntry, false, 18, arrayOf<Class<*>>(), String::class.java)
        return if (model.on) model.result as String else defaultTag
    }

    /**
     * Reverses the order used by getTaskTag's helpers: ShPerfA is tried first as a static call
     * with code 3, then ShPerfB as an instance call with code 19.
     */
    @JvmStatic
    fun getConfigJson(helper: ShopeeTaskHelper): JSONObject {
        val model = ShPerfA.perf(
            arrayOf<Any?>(helper), null, perfEntry, true, 3,
            arrayOf<Class<*>>(ShopeeTaskHelper::class.java), JSONObject::class.java
        )
        if (model.on) {
            return model.result as JSONObject
        }
        // Copied to a local, so the null check still covers the value handed to ShPerfB. In the
        // returned array, element 0 is the handled flag and element 1 the value.
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), helper, entry, false, 19, arrayOf<Class<*>>(), JSONObject::class.java)
            if (os[0] as Boolean) {
                return os[1] as JSONObject
            }
        }
        // The same lazily created JSONObject is returned on every fallback, so any entries a
        // caller puts into it are visible to later callers.
        return defaultConfigJson
    }

    @JvmStatic
    fun getExtraJson(helper: ShopeeTaskHelper): JSONObject {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(
                arrayOf<Any?>(helper), null, entry, true, 4,
                arrayOf<Class<*>>(ShopeeTaskHelper::class.java), JSONObject::class.java
            )
            if (os[0] as Boolean) {
                return os[1] as JSONObject
            }
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), helper, perfEntry, false, 32, arrayOf<Class<*>>(), JSONObject::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), helper, perfEntry, false, 32, arrayOf<Class<*>>(), JSONObject::class.java
            ) as JSONObject
        }
        return extraJson
    }

    @JvmStatic
    fun isAnyFlagSet(helper: ShopeeTaskHelper): Boolean {
        val model = ShPerfA.perf(
            arrayOf<Any?>(helper), null, perfEntry, true, 6,
            arrayOf<Class<*>>(ShopeeTaskHelper::class.java), Boolean::class.javaPrimitiveType
        )
        if (model.on) {
            return model.result as Boolean
        }
        return featureFlagB or featureFlagA
    }

    /**
     * Uses the ShPerfC check-then-perform pattern with code 8, falling back to the lazily cached
     * instance.
     */
    fun getDelayDREConfig(): DelayDREConfig {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), DelayDREConfig::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 8, arrayOf<Class<*>>(), DelayDREConfig::class.java
            ) as DelayDREConfig
        }
        return cachedDelayDREConfig
    }

    /**
     * Falls back to abTestEnabled, which is always true.
     */
    fun isAbTestEnabled(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 14, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            ) as Boolean
        }
        return abTestEnabled
    }

    /**
     * ShPerfA is called whatever perfEntry holds, and its model's on flag decides between the
     * handler's result and the shared cached config.
     */
    fun getEnableWorkMangerConfig(): EnableWorkMangerConfig {
        val model = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 15, arrayOf<Class<*>>(), EnableWorkMangerConfig::class.java
        )
        if (model.on) {
            return model.result as EnableWorkMangerConfig
        }
        return cachedEnableWorkMangerConfig
    }

    /**
     * Skips ShPerfB entirely while perfEntry is null and then returns the SDK-based default.
     */
    fun isWorkManagerEnabled(): Boolean {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(
                arrayOf<Any?>(), this, entry, false, 16, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
            if (os[0] as Boolean) {
                return os[1] as Boolean
            }
        }
        return workManagerEnabled
    }

    /**
     * When no handler takes the call, the result depends only on the device API level through
     * preloadEnabled.
     */
    fun isPreloadEnabled(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            ) as Boolean
        }
        return preloadEnabled
    }

    fun isHomeFlagEnabled(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 20, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            ) as Boolean
        }
        return homeFlagEnabled
    }

    /**
     * With no handled result, this returns touchEventEnabled, which is always false.
     */
    fun isTouchEventEnabled(): Boolean {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(
                arrayOf<Any?>(), this, entry, false, 25, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
            if (os[0] as Boolean) {
                return os[1] as Boolean
            }
        }
        return touchEventEnabled
    }

    /**
     * The fallback instance has enablePreCreateContext false and an empty scene list, so all of
     * its scene checks return false.
     */
    fun getPreCreateRNContextConfig(): PreCreateRNContextConfig {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), PreCreateRNContextConfig::class.java
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 26, arrayOf<Class<*>>(), PreCreateRNContextConfig::class.java
            ) as PreCreateRNContextConfig
        }
        return cachedPreCreateRNContextConfig
    }

    fun isSceneEnabled(): Boolean {
        val model = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 27, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
        )
        if (model.on) {
            return model.result as Boolean
        }
        return sceneEnabled
    }

    /**
     * Same ShPerfB pattern as isWorkManagerEnabled, with code 28 and the API-24-inclusive default.
     */
    fun isBundleSyncEnabled(): Boolean {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(
                arrayOf<Any?>(), this, entry, false, 28, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
            if (os[0] as Boolean) {
                return os[1] as Boolean
            }
        }
        return bundleSyncEnabled
    }

    /**
     * Shares the API 19 threshold with workManagerEnabled, but the two are separate lazy values.
     */
    fun isBackgroundEnabled(): Boolean {
        val model = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 33, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
        )
        if (model.on) {
            return model.result as Boolean
        }
        return backgroundEnabled
    }

    /**
     * Copies perfEntry before calling ShPerfB, so the handler always receives a non-null entry.
     */
    fun getPerfLabel(): String {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(arrayOf<Any?>(), this, entry, false, 37, arrayOf<Class<*>>(), String::class.java)
            if (os[0] as Boolean) {
                return os[1] as String
            }
        }
        return cachedPerfLabel
    }

    /**
     * Falls back to launchEnabled, which is always true.
     */
    fun isLaunchEnabled(): Boolean {
        val model = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 39, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
        )
        if (model.on) {
            return model.result as Boolean
        }
        return launchEnabled
    }

    fun isImageCacheEnabled(): Boolean {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(), this, perfEntry, false, 41, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(), this, perfEntry, false, 41, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
            ) as Boolean
        }
        return imageCacheEnabled
    }

    /**
     * Falls back to the same inclusive API 24 check that bundleSyncEnabled uses.
     */
    fun isDataServiceEnabled(): Boolean {
        val model = ShPerfA.perf(
            arrayOf<Any?>(), this, perfEntry, false, 42, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType
        )
        if (model.on) {
            return model.result as Boolean
        }
        return dataServiceEnabled
    }
}
