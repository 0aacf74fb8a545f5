package com.dalveren.app.sdk.modules;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;

/**
 * The app's side of the SDK modules: the logged-in user from the app's user store.
 */
public class AppModules implements UserInfo2, UserModule {
    public UserInfo getUserInfo() {
        return ShopeeApplication.getInstance().appComponent.userStore().getUserInfo();
    }

    @Override
    public UserInfo getUser() {
        return getUserInfo();
    }
}
