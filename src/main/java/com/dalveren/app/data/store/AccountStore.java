package com.dalveren.app.data.store;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

/**
 * The logged-in user's account, saved where the user store reads it.
 */
public class AccountStore extends PrefsStore {
    public AccountStore(ShopeeApplication app) {
        super(app, "account_store");
    }

    public void save(UserInfo userInfo) {
        new UserStore(ShopeeApplication.getInstance()).setUserInfo(userInfo);
    }
}
