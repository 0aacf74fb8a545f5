/*
 * Holds an order detail for the to-ship stage, passing it to OrderHolder and keeping its own
 * public reference to it.
 */
package com.dalveren.app.domain.data.order.buyer.toship;

import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.data.order.OrderHolder;

public class ToShipOrderHolder extends OrderHolder {

    public OrderDetail orderDetail;

    public ToShipOrderHolder(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    /**
     * Final, so subclasses cannot change it; the id comes from the public field, which callers may
     * reassign.
     */
    @Override
    public final long getOrderId() {
        return orderDetail.getOrderId();
    }
}
