/*
 * Defines the contract between a viewer's room page and the pager and session pages that call back
 * into it. Eleven methods have no body, so every host must answer them: playback state, list type,
 * the LP tab manager, the three param getters, swiping, the two sources, moving to a page, and the
 * empty-list and count-changed callbacks. Every other method has a default that does nothing or
 * reports off or empty (false, 0, 0L, "", null or a new empty list). Callers can therefore invoke
 * any of them on any host without checking its kind.
 */
package com.dalveren.live.livestreaming.audience.activity;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceSessionViewModel;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabLiveManager;
import com.dalveren.live.livestreaming.route.param.RoutePageParam;

import java.util.ArrayList;
import java.util.List;

/**
 * A viewer's room page as its pager and session pages reach it. The live room answers all of it; a
 * page that has no live tab, product panel, picture-in-picture or session list of its own (the
 * replay) keeps the answers given here.
 */
public interface AudienceHost {
    default void reopenReplay() {
    }

    /**
     * No default, so each host must say whether its current session is playing.
     */
    boolean isSessionPlaying();

    default boolean isInMultiLive() {
        return false;
    }

    /** 1 for a live list, 2 for a replay list. */
    int getListType();

    LpTabLiveManager getLpTabLiveManager();

    /**
     * Each host must answer all three param getters, whatever kind of page it is; getCachedParams
     * is typed Object, so a caller has to check its type before casting.
     */
    AudiencePageParams getLiveParams();

    AudienceReplayPageParams getReplayParams();

    Object getCachedParams();

    /**
     * Picture-in-picture reads as off unless overridden. isPipFeatureEnabled and isInPipMode have
     * separate false defaults, so overriding this one alone leaves them false.
     */
    default boolean isPipEnabled() {
        return false;
    }

    boolean isSwipeEnabled();

    default boolean isKeepAliveEnabled() {
        return false;
    }

    String getPageSource();

    default void handleClipJson(String clipJson) {
    }

    default int getABTestSource() {
        return 0;
    }

    String getItemBagFromSource();

    /** The pager has made its first page. */
    default void onPageReady() {
    }

    default void updateFragmentsPosition(int position) {
    }

    /**
     * No default: the pager relies on the host to move to the given position, with or without
     * animation.
     */
    void setCurrentPage(int position, boolean smoothScroll);

    /** No session is left to show. */
    void onSessionsEmpty();

    /**
     * This has the same signature as the base activity's method that refreshes its pager. A
     * subclass of that activity that implements this interface therefore satisfies it without
     * writing an override.
     */
    void onSessionCountChanged(long newSessionId, long newStreamerId, long sessionId, long uid, boolean isAddingToHead);

    /**
     * A new list on each call, so a caller may fill it without touching any list the host keeps.
     */
    default ArrayList<Long> getSessionIds(int type) { return new ArrayList<>(); }
    default AudienceSessionViewModel getSessionViewModel(long sessionId) { return null; }
    default JsonObject getLiveInSearchJson() { return null; }
    default String getBackPagerAvatar() { return ""; }
    default String getFragmentSource(Fragment fragment) { return ""; }
    default String getInstreamSource() { return ""; }
    /**
     * A "consume" with nothing to consume: the default reports false and changes no state.
     */
    default boolean consumeBuyInLiveSource() { return false; }
    default boolean getLoginState() { return false; }
    default boolean hasMoreSessions() { return false; }
    default boolean isBuyInSourceAvailable() { return false; }
    /**
     * Unlike the defaults around it, this reports true: a host with no pager of its own counts as
     * at its end.
     */
    default boolean isCubePagerAtEnd() { return true; }
    default boolean isCurrentSession(long sessionId) { return false; }
    default boolean isDoubleColumnShowing() { return false; }
    default boolean isFeatureSwitchOn() { return false; }
    default boolean isFeedVisible() { return false; }
    default boolean isInFullScreenRoom() { return false; }
    default boolean isInPipMode() { return false; }
    default boolean isLpTabLive() { return false; }
    default boolean isLpTabReady() { return false; }
    /**
     * Also true by default: a host that tracks no scrolling is treated as idle, while isSwiping
     * reports false.
     */
    default boolean isPagerIdle() { return true; }
    default boolean isPipFeatureEnabled() { return false; }
    default boolean isRnPageShowing() { return false; }
    default boolean isSessionChangeForBuyIn() { return false; }
    default boolean isStreamingEnded() { return false; }
    default boolean isSwiping() { return false; }
    default boolean isTopTabsEnabled() { return false; }
    default boolean needShowSwipeGuide() { return false; }
    /**
     * The default records nothing and reports false for any session id.
     */
    default boolean recordLeaveSession(long sessionId) { return false; }
    default boolean shouldShowSwipeGuide() { return false; }
    default int getFragmentPosition(Fragment fragment) { return 0; }
    default int getInstreamId() { return 0; }
    default int getRnProductPanelReactTag() { return 0; }
    default long getBuyInLiveSessionId() { return 0L; }
    default long getCurrentSessionId() { return 0L; }
    default void disableBuyInSource() { }
    default void dismissRnPage() { }
    default void enterFullScreenMode() { }
    default void handlePlayState(String data) { }
    default void handleProductStatus(String data) { }
    default void markSessionChanged(long sessionId, boolean isBuyerLive) { }
    default void onBackNavigation() { }
    default void onLiveSessionEnded(long sessionId) { }
    default void onLsPassThroughReport() { }
    default void onSessionEntered(long sessionId) { }
    default void onSessionSelected(long sessionId) { }
    default void onSessionStarted(long sessionId) { }
    default void onSessionSwitched(long sessionId, long streamerId) { }
    default void refreshSession() { }
    default void routeToLiveStreaming(RoutePageParam livePageParam) { }
    default void scheduleCubePagerRefresh() { }
    default void scheduleFirstFrameUpload() { }
    default void setCartPanelClosed(String data) { }
    default void setCubePagerBackground() { }
    default void setLpTabItemAvatar(String url) { }
    default void setLpTabItemCover(String url) { }
    default void setNeedShowDDGestureGuild(boolean bNeed) { }
    default void setPagerSwipeEnabled(boolean enabled) { }
    default void setSessionIds(List<Long> previousSessionIds) { }
    default void setSwiping(boolean swiping) { }
    default void setTopTabs(boolean isTopTabs) { }
    default void suppressPip() { }
    default void switchToMiddleTab() { }
    default void updateRnProductPanel() { }
    default void updateSession(long sessionId, long streamerId) { }
    default void updateSessionState(long sessionId, long streamerId, boolean isLive) { }
}
