package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

/**
 * The session token the server gave at the last login ("" before any).
 */
public final class TokenStore {
    private TokenStore() {
    }

    public static String getToken() {
        return ShopeeApplication.getInstance().getSharedPreferences("token_store", 0).getString("token", "");
    }
}
