package com.dalveren.live.livestreaming.util;

import com.dalveren.live.livestreaming.base.delegate.DelegateHost;

/** The list page that opened the live room, when the host app hands one in. */
public final class ListUtils {
    public static volatile DelegateHost delegateHost;

    private ListUtils() {
    }

    public static DelegateHost getDelegateHost() {
        return delegateHost;
    }
}
