/*
 * Wire protobuf enum of job states with wire numbers 0 to 6 from getValue; these differ from
 * JobRecordStatus, where DONE is 6, not 2.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum JobStatus implements ProtoEnum {
    JOB_STATE_UNKNOWN(0),
    JOB_STATE_SCHEDULING(1),
    JOB_STATE_DONE(2),
    JOB_STATE_DELETED(3),
    JOB_STATE_CANCELLED(4),
    JOB_STATE_WAITING(5),
    JOB_STATE_SCRAPING(6);

    private final int value;

    JobStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
