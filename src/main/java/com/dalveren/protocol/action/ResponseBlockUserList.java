/*
 * Answers a blocked-list request with an immutable Wire message: the request id and error code,
 * then a repeated list of BlockedUser entries, each a user id with its blocked flag. The Builder
 * takes the list whole through user(), and build() passes everything to the private constructor.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The user's blocked list.
 */
public final class ResponseBlockUserList extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    /**
     * This is a repeated field, so the list can carry any number of entries, and the element class
     * comes from messageType rather than from a Datatype.
     */
    @ProtoField(tag = 3, label = Label.REPEATED, messageType = BlockedUser.class)
    public final List<BlockedUser> user;

    private ResponseBlockUserList(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        this.user = immutableCopyOf(builder.user);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseBlockUserList> {
        public String requestid;
        public Integer errcode;
        public List<BlockedUser> user;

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

        public Builder user(List<BlockedUser> user) {
            this.user = user;
            return this;
        }

        @Override
        public ResponseBlockUserList build() {
            return new ResponseBlockUserList(this);
        }
    }
}
