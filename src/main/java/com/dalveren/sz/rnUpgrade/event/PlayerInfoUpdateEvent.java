/*
 * Sends the player's information map to the React view with the given id as the onPlayerInfoUpdate
 * event.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

import java.util.Map;

/**
 * The MMS player view's onPlayerInfoUpdate event: the player's state information, key by key.
 */
public class PlayerInfoUpdateEvent extends Event<PlayerInfoUpdateEvent> {
    public final Map<String, Object> playerInfo;

    public PlayerInfoUpdateEvent(int viewId, Map<String, Object> playerInfo) {
        super(viewId);
        this.playerInfo = playerInfo;
    }

    @Override
    public String getEventName() {
        return "onPlayerInfoUpdate";
    }

    @Override
    protected WritableMap getEventData() {
        // The map is converted when the data is built, so the view gets the entries the map holds
        // at that moment, nested maps and lists included.
        return Arguments.makeNativeMap(playerInfo);
    }
}
