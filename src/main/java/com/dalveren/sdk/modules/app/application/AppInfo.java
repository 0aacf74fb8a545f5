package com.dalveren.sdk.modules.app.application;

/**
 * The app's own information as the SDK hands it to its modules.
 */
public class AppInfo {
    public String appVersion;

    public AppInfo(String appVersion) {
        this.appVersion = appVersion;
    }
}
