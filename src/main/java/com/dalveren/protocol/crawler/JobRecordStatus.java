/*
 * Wire protobuf enum of seven job record states; getValue returns the explicit wire number, so
 * DONE encodes as 6 whatever the constant order.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum JobRecordStatus implements ProtoEnum {
    JOB_RECORD_STATE_UNKNOWN(0),
    JOB_RECORD_STATE_GROUP_CREATED(1),
    JOB_RECORD_STATE_FAILED(2),
    JOB_RECORD_STATE_CANCELLED(3),
    JOB_RECORD_STATE_DELETED(4),
    JOB_RECORD_STATE_SCRAPING(5),
    JOB_RECORD_STATE_DONE(6);

    private final int value;

    JobRecordStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
