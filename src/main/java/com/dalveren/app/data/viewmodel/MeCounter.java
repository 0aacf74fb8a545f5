package com.dalveren.app.data.viewmodel;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.PrefsStore;

/**
 * The counts the Me tab shows: items in the cart and coins, kept in preferences.
 */
public class MeCounter extends PrefsStore {
    public MeCounter(ShopeeApplication app) {
        super(app, "me_counter");
    }

    public void setCartCount(int count) {
        prefs.edit().putInt("cart_count", count).apply();
    }

    public int getCartCount() {
        return prefs.getInt("cart_count", 0);
    }

    public void setCoinCount(long count) {
        prefs.edit().putLong("coin_count", count).apply();
    }

    public long getCoinCount() {
        return prefs.getLong("coin_count", 0);
    }
}
