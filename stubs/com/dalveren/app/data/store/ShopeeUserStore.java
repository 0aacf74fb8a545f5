// Stand-in for the store of the app users found among the phone contacts (obfuscated name that the
// first commit uses but does not hold): their user ids, kept in preferences.
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopeeUserStore extends PrefsStore {
    public ShopeeUserStore(ShopeeApplication app) {
        super(app, "shopee_user_store");
    }

    public void b(List<Integer> userIds) {
        Set<String> ids = new HashSet<>(prefs.getStringSet("user_ids", new HashSet<>()));
        for (Integer userId : userIds) {
            ids.add(String.valueOf(userId));
        }
        prefs.edit().putStringSet("user_ids", ids).apply();
    }
}
