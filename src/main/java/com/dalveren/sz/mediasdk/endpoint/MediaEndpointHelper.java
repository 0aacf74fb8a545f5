package com.dalveren.sz.mediasdk.endpoint;

/**
 * The music library's endpoint switches, read from the endpoint settings; both are off until the
 * endpoint sets them.
 */
public final class MediaEndpointHelper {
    public static final MediaEndpointHelper INSTANCE = new MediaEndpointHelper();
    public static com.appsflyer.internal.interfaces.IAFz3z perfEntry;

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
}
