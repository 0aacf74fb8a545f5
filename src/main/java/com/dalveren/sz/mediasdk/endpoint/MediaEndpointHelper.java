package com.dalveren.sz.mediasdk.endpoint;

/**
 * The music library's endpoint switches, read from the endpoint settings; both are off until the
 * endpoint sets them.
 */
public final class MediaEndpointHelper {
    public static final MediaEndpointHelper INSTANCE = new MediaEndpointHelper();
    public static final MediaEndpointHelper instance = INSTANCE;
    public static com.appsflyer.internal.interfaces.IAFz3z perfEntry;

    /** Whether the business keeps its effect result ("effect_result_business_ids"). */
    public static class EffectResult {
        public boolean enabled;
    }

    private MediaEndpointHelper() {
    }

    /**
     * Product stickers for the business: the endpoint's comma-separated list of business ids
     * "product_sticker_business_ids" holds it.
     */
    public static boolean isProductStickerEnabled(String businessId) {
        String ids = EndpointConfigStore.getString("product_sticker_business_ids", "");
        return ids != null && java.util.Arrays.asList(ids.split(",")).contains(businessId);
    }

    /** The search bar above the music library's tabs ("enable_music_search"). */
    public boolean isMusicSearchEnabled() {
        return EndpointConfigStore.getBoolean("enable_music_search", false);
    }

    /** The music library's tabs with a red indicator ("enable_music_red_tab"). */
    public boolean isRedTabEnabled() {
        return EndpointConfigStore.getBoolean("enable_music_red_tab", false);
    }

    /** The live camera keeps a picture of its preview to cover a release ("enable_camera_live_screenshot"). */
    public static boolean isSupportCameraLiveScreenshot() {
        return EndpointConfigStore.getBoolean("enable_camera_live_screenshot", false);
    }

    /** The cloud's memory optimisation of the live camera's frames, or null when it sets none. */
    public static Boolean getMemoryOptimizationValue() {
        return EndpointConfigStore.INSTANCE.getValue("live_callback_memory_opt", Boolean.class);
    }

    public static EffectResult getEffectResult(String businessId) {
        EffectResult result = new EffectResult();
        result.enabled = listed("effect_result_business_ids", businessId);
        return result;
    }

    /** The blurred cover over the live preview while the camera is away ("blur_cover_business_ids"). */
    public static boolean isBlurCoverEnabled(String businessId) {
        return listed("blur_cover_business_ids", businessId);
    }

    /** How long the cover waits before it fades ("blur_cover_delay_ms", 1 s). */
    public static long getDelayMs() {
        return EndpointConfigStore.getConfigToInt("blur_cover_delay_ms", 1000);
    }

    /** The trimmer's menus the business turns off, "|"-separated ("trimmer_disable_menus", or its own "trimmer_disable_menus_<id>"). */
    public static String getTrimmerDisableMenus(int businessId) {
        String own = EndpointConfigStore.getString("trimmer_disable_menus_" + businessId, null);
        return own != null ? own : EndpointConfigStore.getString("trimmer_disable_menus", "");
    }

    /** A switch of the business: its own "<key>_<id>", else the endpoint's "<key>", off when neither is set. */
    public static boolean getBooleanConfig(String businessId, String key) {
        return EndpointConfigStore.getBoolean(key + "_" + businessId, EndpointConfigStore.getBoolean(key, false));
    }

    private static boolean listed(String key, String businessId) {
        String ids = EndpointConfigStore.getString(key, "");
        return ids != null && businessId != null && java.util.Arrays.asList(ids.split(",")).contains(businessId);
    }
}
