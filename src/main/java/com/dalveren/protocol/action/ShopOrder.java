/*
 * Groups one shop's cart entries in an immutable Wire message, a shop id plus a list of
 * CartItemInfo; ResponseCartAllOrders holds a list of these.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * The cart items of one shop.
 */
public final class ShopOrder extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Encoded as INT32 and held as an Integer, unlike the INT64 offer ids inside the entries.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer shopid;

    @ProtoField(tag = 2, label = Label.REPEATED, messageType = CartItemInfo.class)
    public final List<CartItemInfo> iteminfos;

    private ShopOrder(Builder builder) {
        this.shopid = builder.shopid;
        this.iteminfos = immutableCopyOf(builder.iteminfos);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ShopOrder> {
        public Integer shopid;
        public List<CartItemInfo> iteminfos;

        public Builder() {
        }

        public Builder shopid(Integer shopid) {
            this.shopid = shopid;
            return this;
        }

        /**
         * Build each CartItemInfo before passing the list, since the list holds finished messages.
         */
        public Builder iteminfos(List<CartItemInfo> iteminfos) {
            this.iteminfos = iteminfos;
            return this;
        }

        @Override
        public ShopOrder build() {
            return new ShopOrder(this);
        }
    }
}
