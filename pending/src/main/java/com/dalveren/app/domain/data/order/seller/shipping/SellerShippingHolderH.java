/*
 * Wraps an order detail as a seller shipping holder, passing it to the parent and keeping its own
 * public reference.
 */
package com.dalveren.app.domain.data.order.seller.shipping;

import com.dalveren.app.data.viewmodel.OrderDetail;

public final class SellerShippingHolderH extends SellerShippingHolder {

    public OrderDetail orderDetail;

    public SellerShippingHolderH(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    /**
     * Reads the id from this class's public field, so reassigning that field changes the id
     * returned.
     */
    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }
}
