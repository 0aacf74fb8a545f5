package com.dalveren.live.livestreaming.feature.moderator;

/** What a room's moderator may do. */
public enum ModeratorPermission {
    /** Act on the viewers' comments (unpin them). */
    OP_COMMENT,
    /** Manage the room's products. */
    OP_ITEM
}
