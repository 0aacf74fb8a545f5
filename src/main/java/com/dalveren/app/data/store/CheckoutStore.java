/*
 * Keeps checkout ids as decimal strings in one set under "ids".
 */
package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the user's checkouts.
 */
public class CheckoutStore extends PrefsStore {
    public CheckoutStore(ShopeeApplication app) {
        super(app, "checkout_store");
    }

    public void remove(long checkoutId) {
        // Copies the stored set first, since the one SharedPreferences returns must not be
        // changed; an unknown id leaves it unchanged.
        Set<String> ids = new HashSet<>(prefs.getStringSet("ids", new HashSet<>()));
        ids.remove(String.valueOf(checkoutId));
        prefs.edit().putStringSet("ids", ids).apply();
    }
}
