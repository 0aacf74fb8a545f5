package com.dalveren.sdk.modules;

import com.dalveren.sdk.modules.app.application.ApplicationProvider;
import com.dalveren.sdk.modules.app.react.ReactModuleProvider;
import com.dalveren.sdk.modules.app.userinfo.UserInfoProvider;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;
import com.dalveren.sdk.modules.ui.lifecycle.LifecycleModule;
import com.dalveren.sdk.modules.ui.navigator.Navigator;

/**
 * The modules the app hands to the SDK; userInfo gives the logged-in user, featureToggle and
 * remoteConfig its toggles and remote configuration, lifecycleModule and navigator follow and lead
 * its pages, abTest its A/B experiments.
 */
public class SdkModules {
    public UserInfo2 userInfo;
    public UserInfoProvider userInfoProvider;
    public ApplicationProvider applicationProvider;
    public FeatureToggleModule featureToggle;
    public RemoteConfigModule remoteConfig;
    public ABTestModule abTest;
    public LifecycleModule lifecycleModule;
    public Navigator navigator;
    public ReactModuleProvider reactModule;
}
