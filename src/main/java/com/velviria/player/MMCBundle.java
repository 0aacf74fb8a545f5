package com.velviria.player;

import java.util.Map;

/**
 * One player event's data as the native player hands it over: the event code, its fields by name and
 * the time it carries.
 */
public class MMCBundle {
    private final int event;
    private final Map<String, Object> bundleMap;
    private final long time;

    public MMCBundle(int event, Map<String, Object> bundleMap, long time) {
        this.event = event;
        this.bundleMap = bundleMap;
        this.time = time;
    }

    public Map<String, Object> getBundleMap() {
        return bundleMap;
    }
}
