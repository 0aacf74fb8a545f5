package com.dalveren.sz.loguploader;

import android.content.Context;

/** The log uploader's application context, once the uploader is set up (LogUploaderConfig). */
public final class LogUploader {
    public static volatile Context appContext;

    private LogUploader() {
    }
}
