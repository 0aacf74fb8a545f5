/*
 * Carries a generic reply as an immutable Wire message of five optional fields, filled on the
 * Builder and frozen by build(). Beyond the request id and error code, it holds an error text and
 * an email and a phone string. Nothing here ties err_message to a nonzero errcode, so each field
 * is read on its own.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The common response of a TCP request: its request id, error code (0 is success) and message, and the account a bind request bound.
 */
public final class ResponseCommon extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String err_message;

    /**
     * Email and phone are separate fields with tags 4 and 5, so a reply may fill one, both or
     * neither, and an unset one stays null.
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String email;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String phone;

    /**
     * Copies each builder field once, so later calls on the builder leave this message unchanged.
     */
    private ResponseCommon(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        this.err_message = builder.err_message;
        this.email = builder.email;
        this.phone = builder.phone;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseCommon> {
        public String requestid;
        public Integer errcode;
        public String err_message;
        public String email;
        public String phone;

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

        public Builder err_message(String err_message) {
            this.err_message = err_message;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        @Override
        public ResponseCommon build() {
            return new ResponseCommon(this);
        }
    }
}
