package com.dalveren.sdk.modules;

/**
 * The app's remote configuration as the SDK asks it: S answers the value under a key, or null.
 */
public interface RemoteConfigModule {
    String S(String key);
}
