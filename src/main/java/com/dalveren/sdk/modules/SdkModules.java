package com.dalveren.sdk.modules;

/**
 * The modules the app hands to the SDK; userInfo gives the logged-in user, featureToggle and
 * remoteConfig its toggles and remote configuration.
 */
public class SdkModules {
    public Object userInfo;
    public FeatureToggleModule featureToggle;
    public RemoteConfigModule remoteConfig;
}
