package com.dalveren.sdk.modules;

import com.dalveren.sdk.modules.app.userinfo.UserInfo2;

/**
 * The modules the app hands to the SDK; userInfo gives the logged-in user, featureToggle and
 * remoteConfig its toggles and remote configuration.
 */
public class SdkModules {
    public UserInfo2 userInfo;
    public FeatureToggleModule featureToggle;
    public RemoteConfigModule remoteConfig;
}
