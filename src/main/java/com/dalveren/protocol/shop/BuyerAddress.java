package com.dalveren.protocol.shop;

import com.squareup.wire.Message;

/**
 * Wire message carried inside ChatChangeOrderAddressInfo. The app reads none of its fields, so it declares none:
 * what the wire holds is kept as unknown fields and written back unchanged.
 */
public final class BuyerAddress extends Message {
    private static final long serialVersionUID = 0L;

    public BuyerAddress() {
    }

    private BuyerAddress(Builder builder) {
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        return other == this || other instanceof BuyerAddress;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<BuyerAddress> {
        public Builder() {
        }

        public Builder(BuyerAddress message) {
            super(message);
        }

        @Override
        public BuyerAddress build() {
            return new BuyerAddress(this);
        }
    }
}
