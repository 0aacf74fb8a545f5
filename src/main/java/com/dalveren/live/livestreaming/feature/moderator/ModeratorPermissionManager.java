package com.dalveren.live.livestreaming.feature.moderator;

import java.util.EnumSet;
import java.util.Set;

/** The permissions the streamer gave the viewer as the room's moderator (none for other viewers). */
public class ModeratorPermissionManager {
    public final Set<ModeratorPermission> permissions = EnumSet.noneOf(ModeratorPermission.class);

    /** Takes the permissions by name, as the live server gives them; names it doesn't know are left out. */
    public void setPermissions(Iterable<String> names) {
        permissions.clear();
        if (names == null) {
            return;
        }
        for (String name : names) {
            for (ModeratorPermission permission : ModeratorPermission.values()) {
                if (permission.name().equalsIgnoreCase(name)) {
                    permissions.add(permission);
                }
            }
        }
    }

    public boolean hasPermission(ModeratorPermission permission) {
        return permissions.contains(permission);
    }
}
