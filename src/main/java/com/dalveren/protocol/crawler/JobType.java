/*
 * Wire protobuf enum with two job types; getValue gives the wire number, 0 or 1.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum JobType implements ProtoEnum {
    JOB_TYPE_UNKNOWN(0),
    JOB_TYPE_PDP(1);

    private final int value;

    JobType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
