package com.dalveren.sdk.modules.app.userinfo;

/**
 * The SDK modules' provider of the logged-in user, which the app gives as its UserInfoModule.
 */
public interface UserInfoProvider {
}
