package com.dalveren.sdk.modules.ui.navigator;

/**
 * A page the SDK's navigator opens, named by its URL or by its page name.
 */
public final class NavigationPath {
    public final String path;

    private NavigationPath(String path) {
        this.path = path;
    }

    public static NavigationPath fromUrl(String url) {
        return new NavigationPath(url);
    }

    public static NavigationPath of(String path) {
        return new NavigationPath(path);
    }

    public static NavigationPath fromPage(String page) {
        return new NavigationPath(page);
    }
}
