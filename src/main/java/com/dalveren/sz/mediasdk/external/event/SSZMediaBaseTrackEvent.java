package com.dalveren.sz.mediasdk.external.event;

/**
 * A tracking event of a media page, handed to the job's callbacks.
 */
public class SSZMediaBaseTrackEvent {
}
