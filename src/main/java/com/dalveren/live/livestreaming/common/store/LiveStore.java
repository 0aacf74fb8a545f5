package com.dalveren.live.livestreaming.common.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalveren.live.livestreaming.feature.incentive.IncentiveStoreEntity;

import java.util.HashSet;
import java.util.Set;

/**
 * What the live pages keep on the device: the features whose "new" mark was seen, the users who
 * opened the item bag, the mirror setting, the session whose intro requests were seen and each
 * user's incentive task.
 */
public final class LiveStore {
    static final String PREFERENCES = "live_streaming_store";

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

    private final SharedPreferences preferences;
    public final SetStore featureNewTagStore;
    public final SetStore productBadgeStore;
    public final BooleanStore mirrorStore;
    public final LongStore introRequestStore;

    public LiveStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        featureNewTagStore = new SetStore(preferences, "feature_clicked");
        productBadgeStore = new SetStore(preferences, "product_badge_shown");
        mirrorStore = new BooleanStore(preferences, "mirror");
        introRequestStore = new LongStore(preferences, "intro_request_seen_session");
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
