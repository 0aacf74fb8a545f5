package com.dalveren.live.livestreaming.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalveren.live.livestreaming.feature.ad.entity.AdMapEntity;
import com.dalveren.live.livestreaming.feature.incentive.IncentiveStoreEntity;
import com.dalveren.live.livewrapper.LiveWrapperConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The live pages' store. The viewers' room: the products added to the cart in each session, the room's ads per
 * streamer, who saw the swipe-up guide last and the regions where the swipe guide shows and where
 * picture-in-picture is off. The streamer's page: the features whose "new" mark was seen, the users who opened the
 * item bag, the mirror setting, the session whose intro requests were seen and each user's incentive task. What is
 * kept on the device is in the preferences {@code live_store}.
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
            SharedPreferences preferences = devicePreferences();
            return preferences != null ? preferences.getString(key, null) : null;
        }

        public void put(String value) {
            SharedPreferences preferences = devicePreferences();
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

    /** Values kept as a set of texts under one key. */
    public static final class SetStore {
        private final SharedPreferences preferences;
        private final String key;

        SetStore(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public boolean contains(Object value) {
            return preferences.getStringSet(key, new HashSet<String>()).contains(String.valueOf(value));
        }

        public void add(Object value) {
            Set<String> values = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
            values.add(String.valueOf(value));
            preferences.edit().putStringSet(key, values).apply();
        }
    }

    /** A switch kept under one key, on until set. */
    public static final class BooleanStore {
        private final SharedPreferences preferences;
        private final String key;

        BooleanStore(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public boolean get() {
            return preferences.getBoolean(key, true);
        }

        public void put(boolean value) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    /** A number kept under one key, 0 until set. */
    public static final class LongStore {
        private final SharedPreferences preferences;
        private final String key;

        LongStore(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public long get() {
            return preferences.getLong(key, 0L);
        }

        public void set(long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /** Switches kept on the device per key, each under the prefix and the key; null for a key never set. */
    public static final class KeyedBooleanStore {
        private final String prefix;

        KeyedBooleanStore(String prefix) {
            this.prefix = prefix;
        }

        public Boolean get(String key) {
            SharedPreferences preferences = devicePreferences();
            return preferences != null && preferences.contains(prefix + key) ? preferences.getBoolean(prefix + key, false) : null;
        }

        public void put(String key, Boolean value) {
            SharedPreferences preferences = devicePreferences();
            if (preferences != null) {
                preferences.edit().putBoolean(prefix + key, value).apply();
            }
        }
    }

    public final Entry swipeGuideUser = new Entry("swipe_guide_user");
    /** The users who saw the room's bottom swipe guide. */
    public final KeyedBooleanStore swipeGuideShown = new KeyedBooleanStore("bottom_swipe_guide_shown_");
    public final AdMapCache adMapCache = new AdMapCache();
    public final Set<String> swipeGuideRegions = new HashSet<>();
    public final Set<String> pipDisabledRegions = new HashSet<>();
    /** The products added to the cart, by session: entries {@code itemId_shopId}. */
    public final Map<Long, Set<String>> cartProducts = new HashMap<>();
    /** Sessions the room has fetched, by id. */
    public final Map<Long, Object> sessionCache = new HashMap<>();
    public final Map<Long, Object> productCache = new HashMap<>();
    /** How many viewers' rooms are open now. */
    public int startedRooms;

    private final SharedPreferences preferences;
    public final SetStore featureNewTagStore;
    public final SetStore productBadgeStore;
    public final BooleanStore mirrorStore;
    public final LongStore introRequestStore;

    public LiveStore() {
        this(LiveWrapperConstants.application);
    }

    public LiveStore(Context context) {
        preferences = context != null ? context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) : null;
        featureNewTagStore = new SetStore(preferences, "feature_clicked");
        productBadgeStore = new SetStore(preferences, "product_badge_shown");
        mirrorStore = new BooleanStore(preferences, "mirror");
        introRequestStore = new LongStore(preferences, "intro_request_seen_session");
    }

    private static SharedPreferences devicePreferences() {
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

    /** A room closed: when no room is left open, what the rooms added to the cart is forgotten. */
    public synchronized void onAudienceDestroy() {
        startedRooms = Math.max(0, startedRooms - 1);
        if (startedRooms == 0) {
            cartProducts.clear();
        }
    }

    public synchronized void clearSessionCache() {
        sessionCache.clear();
    }

    public synchronized void clearProductCache() {
        productCache.clear();
    }

    /** The feature's "new" mark was seen: it is not marked again. */
    public void markFeatureClicked(String code) {
        if (code != null) {
            featureNewTagStore.add(code);
        }
    }

    public boolean isProductBadgeShown(long userId) {
        return productBadgeStore.contains(userId);
    }

    public IncentiveStoreEntity getIncentiveEntity(long userId) {
        String json = preferences.getString("incentive_" + userId, null);
        return json == null ? null : new Gson().fromJson(json, IncentiveStoreEntity.class);
    }

    public void saveIncentiveEntity(long userId, IncentiveStoreEntity entity) {
        preferences.edit().putString("incentive_" + userId, new Gson().toJson(entity)).apply();
    }
}
