package com.dalveren.live.livestreaming.feature.moderator;

import java.util.EnumSet;
import java.util.Set;

/** The permissions the viewer holds as the room's moderator. */
public final class ModeratorPermissionManager {
    public final Set<ModeratorPermission> granted = EnumSet.noneOf(ModeratorPermission.class);

    public boolean hasPermission(ModeratorPermission permission) {
        return granted.contains(permission);
    }
}
