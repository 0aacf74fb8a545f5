package com.dalveren.app.helper;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.LastAccountStore;
import com.dalveren.protocol.action.ResponseCommon;

/**
 * Account changes that reach beyond the user: the login screen offers a newly bound email or phone.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static void applyBindResult(ResponseCommon res) {
        LastAccountStore store = new LastAccountStore(ShopeeApplication.getInstance());
        if (res.email != null) {
            store.setEmail(res.email);
        }
        if (res.phone != null) {
            store.setPhone(res.phone);
        }
    }
}
