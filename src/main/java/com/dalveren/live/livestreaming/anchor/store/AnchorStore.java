/*
 * Wraps one private preferences file. The guide store reads the whole set of shown keys into a new
 * object and writes it back whole, so a caller must get, put, then save.
 */
package com.dalveren.live.livestreaming.anchor.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;

/** What the streamer's page keeps on the device: the guides already shown. */
public class AnchorStore {
    /** The shown guides, read and saved whole. */
    public static final class UserGuideStore {
        private final SharedPreferences preferences;

        UserGuideStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public UserGuideShownData get() {
            // With no saved key the set starts empty.
            return new UserGuideShownData(preferences.getStringSet("user_guide_shown", new HashSet<String>()));
        }

        public void save(UserGuideShownData data) {
            // A copy is handed to the editor, so later puts on the same data don't change the set
            // being saved.
            preferences.edit().putStringSet("user_guide_shown", new HashSet<>(data.shown)).apply();
        }
    }

    public final UserGuideStore userGuideStore;

    public AnchorStore(Context context) {
        userGuideStore = new UserGuideStore(context.getSharedPreferences("live_streaming_anchor_store", Context.MODE_PRIVATE));
    }
}
