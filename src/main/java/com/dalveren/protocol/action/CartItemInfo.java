/*
 * Holds one cart entry, the offer id, as an immutable Wire message filled through its Builder;
 * build() passes the builder to the private constructor.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * An item in the cart, by the offer it comes from.
 */
public final class CartItemInfo extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Tag 1 is the field's number on the wire, and encoded data relies on it, so it must not
     * change.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long offerid;

    private CartItemInfo(Builder builder) {
        this.offerid = builder.offerid;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CartItemInfo> {
        public Long offerid;

        public Builder() {
        }

        public Builder offerid(Long offerid) {
            this.offerid = offerid;
            return this;
        }

        @Override
        public CartItemInfo build() {
            return new CartItemInfo(this);
        }
    }
}
