package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.ProtoEnum;

/**
 * The final result of a stream's connection, handed in by the player. No file of the first commit
 * names one of its constants, so none is written; only the wire number is read.
 */
public enum FinalResultAction implements ProtoEnum {
    ;

    private final int value;

    FinalResultAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
