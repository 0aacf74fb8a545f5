package com.dalveren.live.livestreaming.util;

import com.dalveren.live.livewrapper.LiveWrapperConstants;

/** The logged-in user's id as text; empty when nobody is logged in. */
public final class UserIdUtils {
    private UserIdUtils() {
    }

    public static String getUserId() {
        long userId = LiveWrapperConstants.getUserId();
        return userId != 0L ? String.valueOf(userId) : "";
    }
}
