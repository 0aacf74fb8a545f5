package com.dalveren.sdk.modules;

import com.dalveren.sdk.modules.app.userinfo.UserInfo2;

/**
 * The modules the app hands to the SDK; userInfo gives the logged-in user.
 */
public class SdkModules {
    public UserInfo2 userInfo;
}
