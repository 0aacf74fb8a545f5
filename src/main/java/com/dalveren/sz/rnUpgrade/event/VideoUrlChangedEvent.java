/*
 * Tells the React view with the given id which url the player switched to, as onVideoUrlChanged,
 * with its url, format, defn and vid.
 */
package com.dalveren.sz.rnUpgrade.event;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

/**
 * The MMS player view's onVideoUrlChanged event: the url (format) the player moved to.
 */
public class VideoUrlChangedEvent extends Event<VideoUrlChangedEvent> {
    public final UrlResult urlResult;

    public VideoUrlChangedEvent(int viewId, UrlResult urlResult) {
        super(viewId);
        this.urlResult = urlResult;
    }

    @Override
    public String getEventName() {
        return "onVideoUrlChanged";
    }

    @Override
    protected WritableMap getEventData() {
        WritableMap data = Arguments.createMap();
        // Without a url result the event still goes out, with an empty map.
        if (urlResult != null) {
            // The keys mirror the UrlResult fields one for one: format goes as a number and the
            // rest go as strings.
            data.putString("url", urlResult.url);
            data.putInt("format", urlResult.format);
            data.putString("defn", urlResult.defn);
            data.putString("vid", urlResult.vid);
        }
        return data;
    }
}
