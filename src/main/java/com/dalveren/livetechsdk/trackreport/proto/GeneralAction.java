package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.ProtoEnum;

/**
 * General actions of a live room that the tracking reporter names. The first commit names these three
 * and no numbers; the numbers are the ones written here.
 */
public enum GeneralAction implements ProtoEnum {
    ACTION_LEAVE_ROOM(1),
    ACTION_USER_CANCEL(2),
    ACTION_USER_CANCEL_BEFORE_I_FRAME(3);

    private final int value;

    GeneralAction(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
