package com.dalveren.live.livestreaming.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.live.livestreaming.feature.ad.entity.AdMapEntity;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The viewers' room's store: the products added to the cart in each session, the room's ads per
 * streamer, who saw the swipe-up guide last (kept on the device, preferences {@code live_store}) and
 * the regions where the swipe guide shows and where picture-in-picture is off.
 */
public class LiveStore {
    private static final String PREFERENCES = "live_store";

    /** One value kept on the device under a key. */
    public static final class Entry {
        private final String key;

        Entry(String key) {
            this.key = key;
        }

        public String get() {
            SharedPreferences preferences = preferences();
            return preferences != null ? preferences.getString(key, null) : null;
        }

        public void put(String value) {
            SharedPreferences preferences = preferences();
            if (preferences != null) {
                preferences.edit().putString(key, value).apply();
            }
        }
    }

    /** The room's ads, by streamer. */
    public static final class AdMapCache {
        private Map<Long, AdMapEntity> map = new HashMap<>();

        public synchronized Map<Long, AdMapEntity> get() {
            return new HashMap<>(map);
        }

        public synchronized void put(Map<Long, AdMapEntity> value) {
            map = new HashMap<>(value);
        }
    }

    public final Entry swipeGuideUser = new Entry("swipe_guide_user");
    public final AdMapCache adMapCache = new AdMapCache();
    public final Set<String> swipeGuideRegions = new HashSet<>();
    public final Set<String> pipDisabledRegions = new HashSet<>();
    /** The products added to the cart, by session: entries {@code itemId_shopId}. */
    public final Map<Long, Set<String>> cartProducts = new HashMap<>();
    /** Sessions the room has fetched, by id. */
    public final Map<Long, Object> sessionCache = new HashMap<>();
    public final Map<Long, Object> productCache = new HashMap<>();
    /** How many viewers' rooms are started now. */
    public int startedRooms;

    private static SharedPreferences preferences() {
        Context context = LiveWrapperConstants.application;
        return context != null ? context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) : null;
    }

    public synchronized void addCartProduct(long itemId, long shopId, long sessionId) {
        Set<String> products = cartProducts.get(sessionId);
        if (products == null) {
            products = new HashSet<>();
            cartProducts.put(sessionId, products);
        }
        products.add(itemId + "_" + shopId);
    }

    public synchronized void removeCartProduct(long itemId, long sessionId) {
        Set<String> products = cartProducts.get(sessionId);
        if (products != null) {
            products.removeIf(entry -> entry.startsWith(itemId + "_"));
        }
    }

    public boolean isSwipeGuideEnabled(String region) {
        return region != null && swipeGuideRegions.contains(region);
    }

    public boolean isPipDisabled(String region) {
        return region != null && pipDisabledRegions.contains(region);
    }

    public synchronized void onAudienceStart() {
        startedRooms++;
    }

    /** The room closed: what it added to the cart is forgotten. */
    public synchronized void onAudienceDestroy() {
        startedRooms = Math.max(0, startedRooms - 1);
        cartProducts.clear();
    }

    public synchronized void clearSessionCache() {
        sessionCache.clear();
    }

    public synchronized void clearProductCache() {
        productCache.clear();
    }
}
