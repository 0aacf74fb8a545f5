package com.dalveren.sz.mmsplayer.player.rn;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

/**
 * What the player view made ahead for the first mix-tab video plays (its MmsData or its url), for
 * the page that takes the view over.
 */
public final class RnPlayerCache {
    public static IAFz3z perfEntry;

    public static final RnPlayerCache instance = new RnPlayerCache();

    public volatile MmsData mmsData;
    public volatile String source;

    private RnPlayerCache() {
    }
}
