package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;

/**
 * Whether the user has bound an email to the account.
 */
public class BindAccountStore extends PrefsStore {
    public BindAccountStore(ShopeeApplication app) {
        super(app, "bind_account_store");
    }

    public void onEmailBound() {
        prefs.edit().putBoolean("email_bound", true).apply();
    }
}
