package androidx.browser;

import com.dalveren.leego.render.common.ExpRT;

/** Stand-in for an obfuscated helper of the ahead-of-time templates (an R8-merged name that no published library holds): {@code f(n, size)} is true when the size is at least n; {@code a} puts the recommendation algorithm into an event and gives the room's recommendation info. */
public final class b {
    public static boolean f(int count, Object size) {
        Object value = ExpRT.unwrap(size);
        return value instanceof Number && ((Number) value).doubleValue() >= count;
    }

    public static String a(com.google.gson.JsonObject params, String key, String algorithm,
                           com.dalveren.live.livestreaming.audience.cache.AudienceReplayCache cache) {
        params.addProperty(key, algorithm);
        return cache.getParams().getRecommendationInfo();
    }
}
