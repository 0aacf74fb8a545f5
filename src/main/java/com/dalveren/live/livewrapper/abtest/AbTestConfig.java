package com.dalveren.live.livewrapper.abtest;

/**
 * The live room's switches, taken from the live experiments ({@link LiveAbTestHelper}): each is on
 * when its experiment is "1". They are read when the class loads and again at {@link #init()}.
 */
public final class AbTestConfig {
    public static volatile boolean pipEnabled;
    public static volatile boolean swipeEnabled;
    public static volatile boolean keepAliveEnabled;
    public static volatile boolean fullScreenRoomEnabled;
    public static volatile boolean mediaReCodecEnabled;
    public static volatile boolean emptyStockMaskEnabled;
    public static volatile boolean lottieLoadingEnabled;
    /** The group of the product cards' popularity-label experiment (2 shows the popularity text), 0 when unknown. */
    public static volatile int popularityLabelGroup;
    /** 1 when the streamer's lucky draws of types 3 and 4 are left out. */
    public static volatile int drawTypeFilterFlag;
    /** The viewers' room: its pager kinds (left-right swipe, explore, full screen), its swipe locks and its pieces. */
    public static volatile boolean leftRightSwipeEnabled;
    public static volatile boolean exploreEnabled;
    public static volatile boolean EXPLORE_IN_LIVE_ENABLED;
    public static volatile boolean FULL_SCREEN_ENABLED;
    public static volatile boolean SWIPE_LOCK_CHECK_ENABLED;
    public static volatile boolean forceFullScreenContainer;
    public static volatile boolean fullScreenContainerEnabled;
    public static volatile boolean backgroundOptimized;
    public static volatile boolean topTabsEnabled;
    public static volatile boolean featureSwitchOn;
    public static volatile boolean pipBlocked;
    /** A left swipe closes the full-screen room. */
    public static volatile boolean enableSwipeToCloseInFullScreenMode;
    public static volatile boolean pipPlayerReuseEnabled;
    public static volatile boolean pipReportEnabled;
    public static volatile boolean preloadEnabled;
    /** How long a preloaded session stays good, in milliseconds. */
    public static volatile long preloadWindowMs;
    public static volatile boolean refreshSessionEnabled;
    public static volatile boolean rnCartEnabled;
    public static volatile boolean rnPreloadEnabled;
    public static volatile int searchEntryVersion;
    /** The room's RN product panel. */
    public static final Switch rnPanel = new Switch("live_rn_panel");
    /** The room's right-hand column of component boxes, the ad first. */
    public static final Switch flexbox = new Switch("live_flexbox");
    public static final Settings settings = new Settings();

    /** One experiment's switch, read when asked. */
    public static final class Switch {
        private final String key;

        Switch(String key) {
            this.key = key;
        }

        public boolean isEnabled() {
            return LiveAbTestHelper.isEnabled(key);
        }
    }

    /** The room's look, from the experiments. */
    public static final class Settings {
        public boolean disableCubePagerBackground() {
            return LiveAbTestHelper.isEnabled("live_disable_cube_pager_bg");
        }
    }
    /** The streamer's page on the new media SDK (its beauty, magic, sticker and green-screen panels). */
    public static volatile boolean isNewMediaSdk;
    /** The preview's "notify followers" box in its newer look. */
    public static volatile boolean newNotifyStyle;
    public static volatile boolean greenScreenEnabled;
    public static volatile boolean mirrorEnabled;
    /** The beauty tools in the effect-compose panel. */
    public static volatile boolean effectComposeEnabled;

    static {
        init();
    }

    private AbTestConfig() {
    }

    public static void init() {
        pipEnabled = LiveAbTestHelper.isEnabled("live_pip");
        swipeEnabled = LiveAbTestHelper.isEnabled("live_swipe");
        keepAliveEnabled = LiveAbTestHelper.isEnabled("live_keep_alive");
        fullScreenRoomEnabled = LiveAbTestHelper.isEnabled("live_full_screen_room");
        mediaReCodecEnabled = LiveAbTestHelper.isEnabled("live_media_recodec");
        emptyStockMaskEnabled = LiveAbTestHelper.isEnabled("live_empty_stock_mask");
        lottieLoadingEnabled = LiveAbTestHelper.isEnabled("live_lottie_loading");
        popularityLabelGroup = LiveAbTestHelper.getGroup("live_popularity_label");
        drawTypeFilterFlag = LiveAbTestHelper.isEnabled("live_draw_type_filter") ? 1 : 0;
        leftRightSwipeEnabled = LiveAbTestHelper.isEnabled("live_left_right_swipe");
        exploreEnabled = LiveAbTestHelper.isEnabled("live_explore");
        EXPLORE_IN_LIVE_ENABLED = LiveAbTestHelper.isEnabled("live_explore_in_live");
        FULL_SCREEN_ENABLED = LiveAbTestHelper.isEnabled("live_full_screen");
        SWIPE_LOCK_CHECK_ENABLED = LiveAbTestHelper.isEnabled("live_swipe_lock_check");
        forceFullScreenContainer = LiveAbTestHelper.isEnabled("live_force_full_screen_container");
        fullScreenContainerEnabled = LiveAbTestHelper.isEnabled("live_full_screen_container");
        backgroundOptimized = LiveAbTestHelper.isEnabled("live_background_optimize");
        topTabsEnabled = LiveAbTestHelper.isEnabled("live_top_tabs");
        featureSwitchOn = LiveAbTestHelper.isEnabled("live_feature_switch");
        pipBlocked = LiveAbTestHelper.isEnabled("live_pip_block");
        enableSwipeToCloseInFullScreenMode = LiveAbTestHelper.isEnabled("live_swipe_to_close_full_screen");
        pipPlayerReuseEnabled = LiveAbTestHelper.isEnabled("live_pip_player_reuse");
        pipReportEnabled = LiveAbTestHelper.isEnabled("live_pip_report");
        preloadEnabled = LiveAbTestHelper.isEnabled("live_session_preload");
        preloadWindowMs = LiveAbTestHelper.getGroup("live_session_preload_window_ms");
        refreshSessionEnabled = LiveAbTestHelper.isEnabled("live_refresh_session");
        rnCartEnabled = LiveAbTestHelper.isEnabled("live_rn_cart");
        rnPreloadEnabled = LiveAbTestHelper.isEnabled("live_rn_preload");
        searchEntryVersion = LiveAbTestHelper.getGroup("live_search_entry_version");
        isNewMediaSdk = LiveAbTestHelper.isEnabled("live_new_media_sdk");
        newNotifyStyle = LiveAbTestHelper.isEnabled("live_new_notify_style");
        greenScreenEnabled = LiveAbTestHelper.isEnabled("live_green_screen");
        mirrorEnabled = LiveAbTestHelper.isEnabled("live_mirror");
        effectComposeEnabled = LiveAbTestHelper.isEnabled("live_effect_compose");
    }

    public static boolean isPipEnabled() {
        return pipEnabled;
    }

    public static boolean isPipBlocked() {
        return pipBlocked;
    }

    public static boolean isBackgroundOptimized() {
        return backgroundOptimized;
    }

    public static boolean isFullScreenContainerEnabled() {
        return fullScreenContainerEnabled;
    }

    /** The top tabs' search entry's version, 0 without one. */
    public static int getSearchEntryVersion() {
        return searchEntryVersion;
    }

    /** Whether a panel's loading state shows an animation rather than a spinner. */
    public static boolean isLottieLoadingEnabled() {
        return lottieLoadingEnabled;
    }

    /** Whether a streamer's MMC player view asks for the surface the media re-codec draws on. */
    public static boolean isSupportMediaReCodec() {
        return mediaReCodecEnabled;
    }
}
