/*
 * Lists the body encodings an event can declare, each paired with the integer written for it:
 * Protobuf 0 and Json 1.
 */
package com.dalveren.live.livewrapper.sztrackingkit.proto;

import com.squareup.wire.ProtoEnum;

public enum BodyFormat implements ProtoEnum {
    Protobuf(0),
    Json(1);

    private final int value;

    BodyFormat(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return this.value;
    }
}
