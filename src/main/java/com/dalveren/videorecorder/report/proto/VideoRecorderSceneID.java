/*
 * Wire protobuf enum of scene ids; its single constant carries 8 and is the default scene of every
 * event creator.
 */
package com.dalveren.videorecorder.report.proto;

import androidx.annotation.Keep;

import com.squareup.wire.ProtoEnum;

@Keep
public enum VideoRecorderSceneID implements ProtoEnum {

    FeedVideoTransform(8);

    private final int value;

    VideoRecorderSceneID(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
