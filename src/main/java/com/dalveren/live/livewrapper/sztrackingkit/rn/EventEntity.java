/*
 * Holds one tracking event that Gson parses from a JSON string: the scene and event ids, a long
 * timestamp and a raw JSON body, all four printed by toString.
 */
package com.dalveren.live.livewrapper.sztrackingkit.rn;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

@Keep
public class EventEntity extends BaseBean {

    public int sceneId;
    public int eventId;

    public long timestamp;
    public String jsonString;

    @Override
    public String toString() {
        return "EventEntity{" +
                "sceneId=" + sceneId +
                ", eventId=" + eventId +
                ", timestamp=" + timestamp +
                ", jsonString='" + jsonString + '\'' +
                '}';
    }
}
