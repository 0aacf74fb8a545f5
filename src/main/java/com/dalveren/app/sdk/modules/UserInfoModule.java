package com.dalveren.app.sdk.modules;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sdk.modules.app.userinfo.UserInfoData;
import com.dalveren.sdk.modules.app.userinfo.UserInfoProvider;

/**
 * The app's user-info provider for the SDK's plug-ins: the logged-in user from the app's user store.
 */
public class UserInfoModule implements UserInfoProvider {
    public UserInfoData getUserInfo() {
        UserInfo user = ShopeeApplication.getInstance().appComponent.userStore().getUserInfo();
        UserInfoData data = new UserInfoData();
        if (user != null) {
            data.userId = user.getUserId();
            data.username = user.username;
        }
        return data;
    }

    public boolean isLoggedIn() {
        UserInfo user = ShopeeApplication.getInstance().appComponent.userStore().getUserInfo();
        return user != null && user.isLoggedIn();
    }
}
