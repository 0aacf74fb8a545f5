/*
 * Wraps the coin amount in an immutable Wire message that ResponseCoin nests as its coin field;
 * values go in through the Builder and are fixed once build() runs.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The user's coins.
 */
public final class Coin extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long available_amount;

    private Coin(Builder builder) {
        this.available_amount = builder.available_amount;
        // Also hands the builder to Wire, which keeps the builder's unknown fields with the
        // message.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Coin> {
        public Long available_amount;

        public Builder() {
        }

        public Builder available_amount(Long available_amount) {
            this.available_amount = available_amount;
            return this;
        }

        @Override
        public Coin build() {
            return new Coin(this);
        }
    }
}
