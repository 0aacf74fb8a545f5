package com.dalveren.sszrtc.utils;

import okhttp3.MediaType;

/** The content types the engine sends. */
public final class MediaTypes {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private MediaTypes() {
    }
}
