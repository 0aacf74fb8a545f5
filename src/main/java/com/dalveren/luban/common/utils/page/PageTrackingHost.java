package com.dalveren.luban.common.utils.page;

/** A screen that tells which page it shows; null when it tracks none. */
public interface PageTrackingHost {
    default PageTracking getPageTracking() {
        return null;
    }
}
