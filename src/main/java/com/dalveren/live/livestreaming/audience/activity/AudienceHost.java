package com.dalveren.live.livestreaming.audience.activity;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabLiveManager;

/** A viewer's room page as its pager and session pages reach it. */
public interface AudienceHost {
    void reopenReplay();

    boolean isSessionPlaying();

    boolean isInMultiLive();

    /** 1 for a live list, 2 for a replay list. */
    int getListType();

    LpTabLiveManager getLpTabLiveManager();

    AudiencePageParams getLiveParams();

    AudienceReplayPageParams getReplayParams();

    Object getCachedParams();

    boolean isPipEnabled();

    boolean isSwipeEnabled();

    boolean isKeepAliveEnabled();

    String getPageSource();

    void handleClipJson(String clipJson);

    int getABTestSource();

    String getItemBagFromSource();

    /** The pager has made its first page. */
    void onPageReady();

    void updateFragmentsPosition(int position);

    void setCurrentPage(int position, boolean smoothScroll);

    /** No session is left to show. */
    void onSessionsEmpty();

    void onSessionCountChanged(long newSessionId, long newStreamerId, long sessionId, long uid, boolean isAddingToHead);
}
