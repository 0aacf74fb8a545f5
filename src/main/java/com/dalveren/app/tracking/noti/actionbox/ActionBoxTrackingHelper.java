package com.dalveren.app.tracking.noti.actionbox;

import com.dalveren.app.ui.notification.actionbox2.notifolder.NotiFolder;
import com.dalveren.app.ui.notification.actionbox2.notifolder.NotiFolderRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking names of the action box: the folder of an action type and the tab names by action type.
 */
public final class ActionBoxTrackingHelper {
    public static final Map<Integer, String> tabNames = new HashMap<>();

    private ActionBoxTrackingHelper() {
    }

    /** The registered folder's name, or "none" for an action type with no folder. */
    public static String getFolder(int actionType) {
        NotiFolder folder = NotiFolderRegistry.INSTANCE.getFolder(actionType);
        return folder != null ? folder.getName() : "none";
    }
}
