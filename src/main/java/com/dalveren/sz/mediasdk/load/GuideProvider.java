package com.dalveren.sz.mediasdk.load;

/**
 * The host's source of guides for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface GuideProvider {
    /** Loads the album page's template guide card, answered through the callback. */
    void loadLibraryPageCard(com.dalveren.sz.mediasdk.badge.BadgeCardRequestCallback callback);
}
