package com.dalveren.impression;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The impressions of a page or of a list in it: its interceptors, the managers of the lists nested
 * in it, and whether the user sees it. Nothing is checked while it is hidden.
 */
public class ImpressionManager {
    private final List<ImpressionManager> childManagers = new CopyOnWriteArrayList<>();
    private final List<Object> interceptors = new CopyOnWriteArrayList<>();
    private volatile boolean userVisible = true;
    private final List<android.view.View> blockingViews = new CopyOnWriteArrayList<>();

    /** The views laid over the page (such as its top bar): what they cover is not seen. */
    public List<android.view.View> getBlockingViews() {
        return blockingViews;
    }

    public List<ImpressionManager> getChildManagers() {
        return childManagers;
    }

    public List<Object> getInterceptors() {
        return interceptors;
    }

    /**
     * The nested managers follow the page.
     */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        for (ImpressionManager child : childManagers) {
            child.setUserVisible(visible);
        }
    }

    public void checkImpressions() {
        if (!userVisible) {
            return;
        }
        for (ImpressionManager child : childManagers) {
            child.checkImpressions();
        }
    }
}
