package com.dalveren.mms.mmsgenericuploader;

/** Whether the server already knows an upload's content by its fingerprint, and how. */
public enum FingerprintHitStatus {
    NO_HIT,
    NORMAL_FINGERPRINT_HIT,
    BLACK_FINGERPRINT_HIT
}
