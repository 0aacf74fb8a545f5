package com.dalveren.sz.mediasdk.export;

/**
 * One export (transcode) of a media by the SDK's native export engine, queued by the low
 * resolution helper.
 */
public class MediaEngine {
}
