package com.dalveren.app.ui.notification.tracker;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracking rules of notification folders: the page ids whose pages have no tab.
 */
public final class NotiFolderTracker {
    public static final Set<String> pagesWithoutTab = new HashSet<>();

    private NotiFolderTracker() {
    }
}
