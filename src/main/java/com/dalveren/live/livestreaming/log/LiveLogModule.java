package com.dalveren.live.livestreaming.log;

/** The live module's log areas; a log line is its message object's text, under the area's tag. */
public enum LiveLogModule {
    BottomFeature,
    Moderator,
    Ads;

    public void log(Object message) {
        LiveLogger.info(name(), String.valueOf(message));
    }
}
