package com.dalveren.sdk.modules;

/**
 * The modules the app hands to the SDK; userInfo gives the logged-in user.
 */
public class SdkModules {
    public Object userInfo;
}
