/*
 * Carries the bare reply to a backend call as an immutable Wire message: the request id it answers
 * and an error code, nothing else. Fields are set on the Builder and fixed by build().
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The response of a backend call.
 */
public final class ResponseBackend extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Tags 1 and 2 match requestid and errcode in the other Response messages here, which open
     * with the same two fields.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    private ResponseBackend(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseBackend> {
        public String requestid;
        public Integer errcode;

        public Builder() {
        }

        public Builder requestid(String requestid) {
            this.requestid = requestid;
            return this;
        }

        public Builder errcode(Integer errcode) {
            this.errcode = errcode;
            return this;
        }

        @Override
        public ResponseBackend build() {
            return new ResponseBackend(this);
        }
    }
}
