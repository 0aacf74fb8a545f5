package com.dalveren.sdk.modules.app.userinfo;

/**
 * The SDK modules' user-info module, which the app gives as its AppModules.
 */
public interface UserInfo2 {
}
