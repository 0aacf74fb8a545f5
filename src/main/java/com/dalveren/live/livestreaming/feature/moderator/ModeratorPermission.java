package com.dalveren.live.livestreaming.feature.moderator;

/** What a room's moderator may do. */
public enum ModeratorPermission {
    /** Manage the room's products. */
    OP_ITEM
}
