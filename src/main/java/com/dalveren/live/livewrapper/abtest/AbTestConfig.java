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
        isNewMediaSdk = LiveAbTestHelper.isEnabled("live_new_media_sdk");
        newNotifyStyle = LiveAbTestHelper.isEnabled("live_new_notify_style");
        greenScreenEnabled = LiveAbTestHelper.isEnabled("live_green_screen");
        mirrorEnabled = LiveAbTestHelper.isEnabled("live_mirror");
        effectComposeEnabled = LiveAbTestHelper.isEnabled("live_effect_compose");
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
