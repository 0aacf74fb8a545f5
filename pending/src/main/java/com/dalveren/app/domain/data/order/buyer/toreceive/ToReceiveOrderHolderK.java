/*
 * Wraps an order detail as a to-receive holder, passing it to the parent and keeping its own
 * public reference.
 */
package com.dalveren.app.domain.data.order.buyer.toreceive;

import com.dalveren.app.data.viewmodel.OrderDetail;

public final class ToReceiveOrderHolderK extends ToReceiveOrderHolder {

    public OrderDetail orderDetail;

    public ToReceiveOrderHolderK(OrderDetail orderDetail) {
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
