package com.dalveren.live.livestreaming.feature.lptab.api;

import com.dalveren.live.livestreaming.audience.entity.LpTabItemEntity;

/**
 * The sessions a room's pager swipes through, each opened with its params. A list without a live
 * tab behind it keeps the answers given here: one place, nothing before or after, nothing to refresh.
 */
public interface SessionManager<T> {
    /** The params the room was opened with. */
    T getParams();

    int getSessionCount();

    /** The params of the session at an index of the list. */
    T getSessionParams(int index);

    /** The live tab's manager behind this list, else null. */
    default LpTabManager getLpTabManager() {
        return null;
    }

    default Boolean hasMore() {
        return Boolean.FALSE;
    }

    /** The live tab's tab this list shows, 0 the first. */
    default int getTabIndex() {
        return 0;
    }

    default void setLpTabItemAvatar(String url) {
    }

    default void setLpTabItemCover(String url) {
    }

    /** The index of the session shown now. */
    default int getCurrentIndex() {
        return 0;
    }

    /** Where the list's swipes are reported from: 1 a room, 3 a search. */
    default int getSwipeLocation() {
        return 1;
    }

    default String getSessionAvatar(long sessionId) {
        return "";
    }

    default LpTabItemEntity.TabItem getCurrentTabItem() {
        return null;
    }

    default LpTabItemEntity.TabItem getNextTabItem() {
        return null;
    }

    default LpTabItemEntity.TabItem getPrevTabItem() {
        return null;
    }

    /** The viewer's state for the list (2: logged in). */
    default void updateState(int state) {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    /** Fetches the list again; whether a refresh started. */
    default boolean refresh() {
        return false;
    }
}
