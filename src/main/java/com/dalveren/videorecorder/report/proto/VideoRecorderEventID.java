/*
 * Wire protobuf enum of event ids; its single constant carries 10025, which the video transform
 * creator writes as the header id.
 */
package com.dalveren.videorecorder.report.proto;

import androidx.annotation.Keep;

import com.squareup.wire.ProtoEnum;

@Keep
public enum VideoRecorderEventID implements ProtoEnum {

    VodVideoTransformEvent(10025);

    private final int value;

    VideoRecorderEventID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
