/*
 * Wraps an order detail as a to-receive holder, passing it to the parent and keeping its own
 * public reference.
 */
package com.dalveren.app.domain.data.order.buyer.toreceive;

import com.dalveren.app.data.viewmodel.OrderDetail;

public class ToReceiveOrderHolderH extends ToReceiveOrderHolder {

    public OrderDetail orderDetail;

    public ToReceiveOrderHolderH(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    /**
     * Final, so subclasses cannot override it; the id comes from the public field, which callers
     * may reassign.
     */
    @Override
    public final long getOrderId() {
        return orderDetail.getOrderId();
    }
}
