package androidx.core;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for an obfuscated holder of the app's switches: o() tells whether the mix tab is on
 * (the system property luckyvideo.mixtab); r() reads a page's navigation data from its Intent.
 * j() lists the camera's left tools as [type, modes] pairs; t()/u() keep the camera's beauty values
 * by beauty item id for this run.
 */
public class f {
    private static final java.util.Map<Integer, Integer> BEAUTY_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The camera's left tool and its modes, or none when it has no left tool (type 0). */
    public static java.util.List<int[]> j(com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig config) {
        java.util.List<int[]> tools = new java.util.ArrayList<>();
        if (config.leftToolType != 0) {
            tools.add(new int[] {config.leftToolType, config.leftToolSupportMode});
        }
        return tools;
    }

    public static void t(int beautyId, int value) {
        BEAUTY_VALUES.put(beautyId, value);
    }

    /** The beauty item's value kept by t(), or null. */
    public static Integer u(int beautyId) {
        return BEAUTY_VALUES.get(beautyId);
    }

    /** Whether the multi-clip edit page runs in its one-video mode (model type 1). */
    public static boolean m;

    /** Whether the multi-clip edit page shows pictures only. */
    public static boolean l;

    /** The region of the media SDK's lottie resources: the device's country, lower case. */
    public static String g() {
        return java.util.Locale.getDefault().getCountry().toLowerCase(java.util.Locale.US);
    }

    public static boolean o() {
        return "true".equals(System.getProperty("luckyvideo.mixtab"));
    }

    /**
     * The navigation data the navigator hands a screen, the JSON of the string extra "data"; empty
     * when there is none or it is no JSON object.
     */
    public static JsonObject r(Intent intent) {
        String data = intent == null ? null : intent.getStringExtra("data");
        try {
            return JsonParser.parseString(data).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
