/*
 * Immutable Wire protobuf message bundling a ChatOrderInfo (tag 1) with a BuyerAddress (tag 2),
 * both of them nested messages. The public constructor stores the two references, and the private
 * one takes them from a Builder. equals and hashCode defer to the nested messages' own equals and
 * hashCode.
 */
package com.dalveren.protocol.shop;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ChatChangeOrderAddressInfo extends Message {
    private static final long serialVersionUID = 0L;
    @ProtoField(tag = 1)
    public final ChatOrderInfo order_info;
    @ProtoField(tag = 2)
    public final BuyerAddress buyer_address;

    public ChatChangeOrderAddressInfo(ChatOrderInfo order_info, BuyerAddress buyer_address) {
        this.order_info = order_info;
        this.buyer_address = buyer_address;
    }

    private ChatChangeOrderAddressInfo(Builder builder) {
        this(builder.order_info, builder.buyer_address);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ChatChangeOrderAddressInfo)) return false;
        ChatChangeOrderAddressInfo o = (ChatChangeOrderAddressInfo) obj;
        return equals(order_info, o.order_info) && equals(buyer_address, o.buyer_address);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Unlike the list-bearing messages, a null first field starts the hash at 0. With both
            // fields null the hash is 0*37+0 = 0, and because 0 also marks the cache as empty,
            // that case is recomputed on every call.
            result = order_info != null ? order_info.hashCode() : 0;
            result = result * 37 + (buyer_address != null ? buyer_address.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ChatChangeOrderAddressInfo> {

        public ChatOrderInfo order_info;
        public BuyerAddress buyer_address;

        public Builder() {
        }

        public Builder(ChatChangeOrderAddressInfo message) {
            super(message);
            if (message == null) return;
            // Nested messages are assigned by reference, so the builder and the source message
            // share the same ChatOrderInfo and BuyerAddress instances.
            this.order_info = message.order_info;
            this.buyer_address = message.buyer_address;
        }

        public Builder order_info(ChatOrderInfo order_info) {
            this.order_info = order_info;
            return this;
        }

        public Builder buyer_address(BuyerAddress buyer_address) {
            this.buyer_address = buyer_address;
            return this;
        }

        @Override
        public ChatChangeOrderAddressInfo build() {
            // build() checks nothing, so either nested message may be null in the result.
            return new ChatChangeOrderAddressInfo(this);
        }
    }
}
