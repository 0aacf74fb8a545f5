package com.dalveren.protocol.ads.action;

/**
 * The operation an ads tracking event reports, by its encoded value.
 */
public enum TrackingOperationType {
    CLICK(1),
    IMPRESSION(2);

    private final int value;

    TrackingOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
