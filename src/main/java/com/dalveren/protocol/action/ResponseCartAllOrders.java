/*
 * Returns the cart as three levels of nested Wire messages. This response holds a list of
 * ShopOrder, each ShopOrder holds its shop id and a list of CartItemInfo, and each CartItemInfo
 * holds one offer id. All are immutable and are built bottom-up, since each builder takes finished
 * child messages.
 */
package com.dalveren.protocol.action;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * All orders in the cart, by shop, and the number of distinct items.
 */
public final class ResponseCartAllOrders extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String requestid;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer errcode;

    @ProtoField(tag = 3, label = Label.REPEATED, messageType = ShopOrder.class)
    public final List<ShopOrder> shoporders;

    /**
     * This count is sent as its own field and is not derived from the lists. For example, two shop
     * orders with 2 and 1 entries hold 3 entries, but this field reads only what the sender put in
     * it.
     */
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer unique_cart_item_count;

    private ResponseCartAllOrders(Builder builder) {
        this.requestid = builder.requestid;
        this.errcode = builder.errcode;
        // Only the list field goes through immutableCopyOf; the scalar fields are assigned as they
        // are.
        this.shoporders = immutableCopyOf(builder.shoporders);
        this.unique_cart_item_count = builder.unique_cart_item_count;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ResponseCartAllOrders> {
        public String requestid;
        public Integer errcode;
        public List<ShopOrder> shoporders;
        public Integer unique_cart_item_count;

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

        public Builder shoporders(List<ShopOrder> shoporders) {
            this.shoporders = shoporders;
            return this;
        }

        public Builder unique_cart_item_count(Integer unique_cart_item_count) {
            this.unique_cart_item_count = unique_cart_item_count;
            return this;
        }

        @Override
        public ResponseCartAllOrders build() {
            return new ResponseCartAllOrders(this);
        }
    }
}
