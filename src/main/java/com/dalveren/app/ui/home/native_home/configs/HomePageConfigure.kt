/*
 * Gathers the home page's feature switches in one singleton. It draws on three sources: local
 * shared preferences in the "native_home_page" file, the signed-in user's remote config store, and
 * namespaced configs read through ConfigManager. The remote-config check functions compare a
 * stored string with a fixed token such as "opt" and re-read it on every call, except two that
 * cache their first answer in a field. The lazy properties read their source once and keep that
 * value for the life of the process. Several ConfigManager reads are wrapped so that any Throwable
 * yields false, 0 or an all-false Config instead of propagating.
 */
package com.dalveren.app.ui.home.native_home.configs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.garena.android.appkit.logging.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.PreferenceStore
import com.dalveren.app.dre.DreFeatureToggles
import com.dalveren.app.stability.ConfigManager
import com.dalveren.app.util.client.ClientConfigHelper
import com.dalveren.app.web.WebRegister
import info.metadude.android.typedpreferences.BooleanPreference
import org.json.JSONObject

@Suppress("MatchingDeclarationName", "OPT_IN_USAGE")
internal object HomePageConfigure {

    /**
     * Caches isWebpIntegrationEnabled's first result. Null means not read yet. It is volatile, so
     * a value written on one thread is seen by others.
     */
    @Volatile private var webpIntegrationCache: Boolean? = null
    /**
     * Null until isLeegoContextUpdateEnabled first runs. After that it holds the value of
     * leegoContextUpdatePrefs, not adminBottomBarPrefs.
     */
    private var adminBottomBarCache: Boolean? = null
    var debugOverrideFlag = false

    /**
     * Holds fifteen uppercase two-letter codes. Lookups against this set are case-sensitive, so
     * "br" does not match "BR".
     */
    val SUPPORTED_COUNTRY_CODES = setOf(
        "BR",
        "ID",
        "SG",
        "MY",
        "PH",
        "TW",
        "TH",
        "VN",
        "MX",
        "CO",
        "CL",
        "PL",
        "ES",
        "IN",
        "AR",
    )

    /**
     * Receives this object itself. It is constructed here, before the init block below, so it
     * exists when register() is called.
     */
    private val homePageRegistrar = ChooseCoverArtViewModel(this)

    /**
     * Holds five rendering flags filled from the JSON of "homepage_layout_render_layer_opt". Each
     * JSON key has the same name as its property.
     */
    @Keep
    data class Config(
        @SerializedName("backgroundOpt") val backgroundOpt: Boolean = false,
        @SerializedName("searchBarOpt") val searchBarOpt: Boolean = false,
        @SerializedName("itemCardOpt") val itemCardOpt: Boolean = false,
        @SerializedName("videoCardOpt") val videoCardOpt: Boolean = false,
        @SerializedName("livestreamCardOpt") val livestreamCardOpt: Boolean = false,
    )
    /**
     * Each preference below is built on first access and then reused. All of them point at the
     * same "native_home_page" preferences file, and each uses its own key and default.
     */
    val adminBottomBarPrefs by lazy {
        BooleanPreference(
            PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page"),
            "enable_admin_bottom_bar",
            true,
        )
    }

    val lazyNativeHomePagePrefs by lazy {
        // default to false
        BooleanPreference(
            PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page"),
            "lazy_native_home_page",
            false,
        )
    }
    val lazyTabOptPrefs by lazy {
        // default to false
        BooleanPreference(
            PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page"),
            "lazy_tab_opt",
            false,
        )
    }
    val leegoCommonThreadpoolPrefs by lazy {
        BooleanPreference(
            PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page"),
            "enable_leego_common_threadpool",
            false,
        )
    }
    val leegoContextUpdatePrefs by lazy {
        BooleanPreference(
            PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page"),
            "enable_leego_context_update",
            true,
        )
    }
    /**
     * Is true unless the DRE toggle "not_fix_foody_bar_dre_floating_window" is on. The inversion
     * turns a "not fix" toggle into a "fix enabled" flag. If the toggle lookup throws anything,
     * the flag is false.
     */
    val foodyBarDreFixFlag by lazy {
        try {
            !DreFeatureToggles.isFeatureOn("not_fix_foody_bar_dre_floating_window")
        } catch (e: Throwable) {
            false
        }
    }
    /**
     * Is read once from the "shopee_dre-android-toggle" namespace with a default of false. Any
     * Throwable from ConfigManager also gives false.
     */
    val migratePopupToDreFlag by lazy {
        try {
            ConfigManager.getConfig(
                "android_migrate_popup_to_dre",
                "shopee_dre-android-toggle",
                null,
                false,
            )
        } catch (e: Throwable) {
            false
        }
    }
    /**
     * Returns the same cached Config as getLayoutRenderConfig. The first call from either one
     * triggers the parse.
     */
    fun getConfig(): Config = layoutRenderConfig.value

    /**
     * A missing config string, a JSON parse failure or any other Throwable all fall through the
     * elvis operator to Config(), where every flag is false. For example, {"itemCardOpt":true}
     * yields only itemCardOpt set to true.
     */
    val layoutRenderConfig: Lazy<Config> = lazy {
        try {
            ConfigManager
                .getStringConfig("homepage_layout_render_layer_opt")
                ?.let { WebRegister.fromJson(it, Config::class.java) }
        } catch (error: Throwable) {
            // no op
            null
        } ?: Config()
    }

    /**
     * Runs once, when the object is first accessed. By then the property initializers declared
     * above have run; those declared below have not yet.
     */
    init {
        homePageRegistrar.register()
    }

    /**
     * The safe-call chain makes a missing application, user or config store compare null with
     * "opt", which returns false instead of throwing. The same pattern is used by the other "?."
     * checks here.
     */
    fun isDelayInitHomePage(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("delay_init_home_page") == "opt"
    }

    /**
     * Reads the preference only on the first call and stores it in adminBottomBarCache. Later
     * preference changes are not seen until the process restarts.
     */
    fun isLeegoContextUpdateEnabled(): Boolean {
        if (adminBottomBarCache == null) {
            adminBottomBarCache = leegoContextUpdatePrefs.get()
        }
        return adminBottomBarCache ?: false
    }

    /**
     * Unlike the safe-call checks, this requires appUser to be non-null on the first call;
     * otherwise "!!" throws NullPointerException. Once computed, the value stays fixed.
     */
    fun isWebpIntegrationEnabled(): Boolean {
        if (webpIntegrationCache == null) {
            webpIntegrationCache = ShopeeApplication.getInstance().appUser!!
                .remoteConfigStore
                .getString("webp_integration") == "enable"
        }
        return webpIntegrationCache ?: false
    }

    fun isRouteToPdpDirectly(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("route_to_pdp_directly") == "opt"
    }

    /**
     * Maps the "prm.flex_boosting" value to a numeric order mode. For example, "rcmd" gives 4 and
     * "manual_flex_rcmd" gives 2. A missing value or any other string gives null. The result is
     * logged before it is returned, and "!!" throws if appUser is null.
     */
    fun getFlexBoostingOrderMode(): Int? {
        val manual = 1
        val manualFlex = 2
        val flexRcmd = 3
        val rcmd = 4
        val flexRcmdT25 = 5
        val rcmdT25 = 6

        val value = ShopeeApplication.getInstance().appUser!!
            .remoteConfigStore
            .getValue("prm.flex_boosting")
        val orderModeValue = value?.let {
            when (value) {
                "flex_rcmd" -> flexRcmd
                "rcmd" -> rcmd
                "manual_rcmd" -> manual
                "manual_flex_rcmd" -> manualFlex
                "flex_rcmd_t25" -> flexRcmdT25
                "rcmd_t25" -> rcmdT25
                else -> null
            }
        }
        Logger2.log("orderModeValue = $orderModeValue")
        return orderModeValue
    }

    /**
     * Is true only for the exact, case-sensitive value "Add_tag". It requires appUser to be
     * non-null.
     */
    fun isAddMallAndPreferredTag(): Boolean {
        return ShopeeApplication.getInstance().appUser!!
            .remoteConfigStore
            .getString("FS_add_mall_and_preferred_tag") ==
            "Add_tag"
    }

    fun isHookLaunchNoFocusedWindow(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("android_hook_launch_no_focused_window_config") ==
            "hook_activity_open"
    }

    fun isNewDdCacheNonFirstScreen(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("new_dd_cache_non_first_screen") ==
            "exp"
    }

    fun isCheckScrollImpressionOpt(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("android_enable_check_scroll_impression_opt") == "opt"
    }

    fun isDelayAppInitTask(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("delay_app_init_task") == "opt"
    }

    /**
     * for api 27
     */
    fun isDelayAppInitTaskApi27(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("delay_app_init_task_api_27") == "opt"
    }

    fun isDelayRnInit(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("android_enable_delay_rn_init") == "opt"
    }

    fun isSdpImagePrefetch(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("android_dre_sdp_image_prefetch") == "opt"
    }

    /**
     * Reads the dotted key through getRawValue rather than getString, so the value is compared
     * without getString's handling.
     */
    fun isOnScrollListenerLeakFixed(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getRawValue("app_performance.homepage_onscroll_listener_leak_fix") == "opt"
    }

    fun isHomepagePageIdUnify(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("homepage_page_id_unify") == "opt"
    }

    fun isImpressionUnbindOpt(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("android_enable_impression_unbind_opt") == "opt"
    }

    fun isReplaceRnImageDiskExecutor(): Boolean {
        return ShopeeApplication.getInstance()
            ?.appUser
            ?.remoteConfigStore
            ?.getString("replace_rn_image_disk_executor") == "opt"
    }

    /** Whether the home lists' layout managers recycle their children when detached, off unless switched on. */
    val recycleChildrenOnDetach: Lazy<Boolean> = lazy {
        // This comes from the local preferences file, not from remote config. It is read once, so
        // a later write to the key takes effect only after a restart.
        PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page")
            .getBoolean("recycle_children_on_detach", false)
    }

    /** Whether the flash sale list's first bind shows its first two items apart from the rest, off unless switched on. */
    val preRenderFlashSale: Lazy<Boolean> = lazy {
        PreferenceStore.getSharedPreferences(ShopeeApplication.getInstance(), "native_home_page")
            .getBoolean("pre_render_flash_sale", false)
    }

    /**
     * Is true when "prm.itemcard_1" equals either "org_card_bar" or "org_card_allnew". The value
     * is looked up again for the second comparison, and each lookup requires appUser to be
     * non-null.
     */
    fun isOrgCardStyleEnabled(): Boolean {
        return ShopeeApplication.getInstance().appUser!!
            .remoteConfigStore.getValue("prm.itemcard_1") ==
            "org_card_bar" ||
            ShopeeApplication.getInstance().appUser!!
                .remoteConfigStore.getValue("prm.itemcard_1") ==
            "org_card_allnew"
    }

    /**
     * Is true when "prm.megasale" equals "Test" or when the user prefs contain the fixed key
     * below. The prefs check runs only if the first comparison fails.
     */
    fun isMegasaleTestEnabled(): Boolean {
        return ShopeeApplication.getInstance().appUser!!
            .remoteConfigStore.getValue("prm.megasale") ==
            "Test" ||
            ShopeeApplication.getInstance().appUser!!.userPrefs
                .contains("f93c68058d80dc1a4d1d7b09bf41e313f4ae3617a1efd71a8f88ebf3e9d80a49")
    }

    fun isMigratePopupToDre(): Boolean {
        return migratePopupToDreFlag
    }

    fun isFoodyBarDreFixEnabled(): Boolean {
        return foodyBarDreFixFlag
    }

    /**
     * The three split-frame properties each fetch and parse the same JSON config separately.
     * optLong and optBoolean give 0 or false for a missing field, and malformed JSON throws and is
     * caught. For example, {"interval":16,"onlyOnce":true} gives an interval of 16, onlyOnce true
     * and flashSaleSplit false.
     */
    val splitFrameInterval by lazy {
        try {
            ConfigManager
                .getStringConfig(
                    "android_fluency_homepage_split_frame",
                    "shopee_performance-android",
                )
                ?.let { json ->
                    JSONObject(json).optLong("interval")
                } ?: 0L
        } catch (error: Throwable) {
            0L
        }
    }

    val splitFrameOnlyOnce by lazy {
        try {
            ConfigManager
                .getStringConfig(
                    "android_fluency_homepage_split_frame",
                    "shopee_performance-android",
                )
                ?.let { json ->
                    JSONObject(json).optBoolean("onlyOnce")
                } ?: false
        } catch (error: Throwable) {
            false
        }
    }

    val splitFrameFlashSale by lazy {
        try {
            ConfigManager
                .getStringConfig(
                    "android_fluency_homepage_split_frame",
                    "shopee_performance-android",
                )
                ?.let { json ->
                    JSONObject(json).optBoolean("flashSaleSplit")
                } ?: false
        } catch (error: Throwable) {
            false
        }
    }

    /**
     * Falls back to 0 when ConfigManager supplies its default. Unlike the split-frame reads,
     * nothing here catches a throw.
     */
    val serverRequestMode by lazy {
        ConfigManager
            .getIntConfig(
                "homepage_server_request_mode",
                "shopee_performance-android",
                0,
            )
    }

    val configStoreLockOpt by lazy {
        ConfigManager
            .getConfig(
                "setting_config_store_lock_opt",
                "shopee_performance-android",
            )
    }

    /**
     * 是否开启 HomepageFluencyMetrics 相关性能埋点
     */
    val homepageFluencyMetricsOpt by lazy {
        ConfigManager
            .getConfig(
                "android_homepage_fluency_metrics_opt",
                "shopee_performance-android",
            )
    }

    val gifLeakOpt by lazy {
        ConfigManager
            .getConfig(
                "android_fluency_opt_gif_leak",
                "shopee_performance-android",
            )
    }

    /**
     * These three are Lazy<Boolean> objects rather than delegated properties, so callers read them
     * with .value. Because they compare one config string with "default", "RV" and
     * "RV_after_launch", at most one of them is true at a time.
     */
    val scrollingFixDefault = lazy {
        return@lazy ConfigManager
            .getStringConfig(
                "android_homepage_scrolling_fix",
                "shopee_performance-android",
            ) == "default"
    }
    val scrollingFixRv = lazy {
        return@lazy ConfigManager
            .getStringConfig(
                "android_homepage_scrolling_fix",
                "shopee_performance-android",
            ) == "RV"
    }
    val scrollingFixRvAfterLaunch = lazy {
        return@lazy ConfigManager
            .getStringConfig(
                "android_homepage_scrolling_fix",
                "shopee_performance-android",
            ) == "RV_after_launch"
    }

    val rescheduleRefreshOpt by lazy {
        ConfigManager
            .getConfig(
                "homepage_reschedule_refresh",
                "shopee_performance-android",
                null,
                false,
            )
    }

    /**
     * Passes no default argument, unlike serverRequestMode and scrollDataDiffOpt, so the result on
     * a missing key is whatever ConfigManager's own default is.
     */
    val feedContinuesLayoutOpt by lazy {
        ConfigManager
            .getIntConfig(
                "feed_section_continues_layout_opt",
                "shopee_performance-android",
            )
    }

    val scrollDataDiffOpt by lazy {
        ConfigManager
            .getIntConfig(
                "android_fluency_scroll_data_diff",
                "shopee_performance-android",
                0,
            )
    }

    val recyclerChildrenOnDetachOpt by lazy {
        ConfigManager
            .getConfig(
                "android_fluency_recycler_children_on_detach",
                "shopee_performance-android",
            )
    }

    fun getLayoutRenderConfig(): Config {
        return layoutRenderConfig.value
    }

    /**
     * Returns the inverse of ClientConfigHelper's floating-window switch and is re-evaluated on
     * every call, unlike the cached foodyBarDreFixFlag.
     */
    fun isNotFoodyBarDreFloatingWindow(): Boolean {
        return !ClientConfigHelper.isDreFloatingWindowEnabled()
    }
}
