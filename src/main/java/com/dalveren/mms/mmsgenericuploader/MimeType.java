package com.dalveren.mms.mmsgenericuploader;

/** The kind of media an upload certificate is for. */
public enum MimeType {
    IMAGE,
    VIDEO,
    AUDIO
}
