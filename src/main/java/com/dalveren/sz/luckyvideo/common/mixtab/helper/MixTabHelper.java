package com.dalveren.sz.luckyvideo.common.mixtab.helper;

import java.util.Collections;
import java.util.List;

/** What the mix tab shares: the tab list of the last feed data. */
public final class MixTabHelper {
    public static volatile List<String> defaultTabs = Collections.emptyList();

    private MixTabHelper() {
    }
}
