package com.dalveren.sdk.modules.app.userinfo;

/**
 * The logged-in user as the SDK's plug-ins see it; user id 0 means nobody is logged in.
 */
public class UserInfoData {
    public long userId;

    public long shopId;

    public String username;

    public String displayName;

    public String avatar;
}
