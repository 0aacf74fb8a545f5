package com.dalveren.sz.mediasdk.bgm;

import com.appsflyer.internal.interfaces.IAFz3z;

/**
 * The background music helpers' hook entry, asked by the music pages before they work out a job's
 * shortest music part themselves.
 */
public final class BgmHelper {
    public static IAFz3z perfEntry;

    private BgmHelper() {
    }
}
