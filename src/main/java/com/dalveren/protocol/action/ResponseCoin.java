/*
 * Returns the user's coin balance inside a nested Coin message, beside the request id and error
 * code. A caller reads the amount as coin.available_amount, and coin itself is null when it was
 * never set.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The user's coin balance.
 */
public final class ResponseCoin extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    /**
     * No datatype is given, so Wire takes the message type from the field's declared class, Coin.
     */
    @ProtoField(tag = 3)
    public final Coin coin;

    private ResponseCoin(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        this.coin = builder.coin;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseCoin> {
        public String requestid;
        public Integer errcode;
        public Coin coin;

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

        /**
         * Takes a finished Coin, so the Coin builder's build() must run first.
         */
        public Builder coin(Coin coin) {
            this.coin = coin;
            return this;
        }

        @Override
        public ResponseCoin build() {
            return new ResponseCoin(this);
        }
    }
}
