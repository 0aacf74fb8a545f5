/*
 * Lists audit action codes as a Wire protobuf enum; getValue returns each constant's fixed
 * integer, which is what gets encoded.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum AuditAction implements ProtoEnum {
    AUDIT_ACTION_UNKNOWN(0),
    AUDIT_ACTION_UPDATE_JOB(1),
    AUDIT_ACTION_DELETE_JOB(2),
    AUDIT_ACTION_DELETE_JOB_RECORD(3);

    private AuditAction(int value) {
        this.value = value;
    }

    private final int value;

    @Override
    public int getValue() {
        return value;
    }
}
