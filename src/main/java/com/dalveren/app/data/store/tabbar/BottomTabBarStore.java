package com.dalveren.app.data.store.tabbar;

/**
 * The bottom tab bar config.
 */
public class BottomTabBarStore {
}
