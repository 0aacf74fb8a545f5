package com.dalveren.live.livestreaming.anchor.view;

/** The bottom bar recounts its badges. */
final class BadgeRefreshLog {
    static final BadgeRefreshLog INSTANCE = new BadgeRefreshLog();

    @Override
    public String toString() {
        return "refreshBadges";
    }
}
