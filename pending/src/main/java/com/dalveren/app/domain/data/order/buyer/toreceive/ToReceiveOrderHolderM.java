/*
 * Wraps an order detail as a to-receive holder, passing it only to the parent constructor and
 * keeping no field.
 */
package com.dalveren.app.domain.data.order.buyer.toreceive;

import com.dalveren.app.data.viewmodel.OrderDetail;

public final class ToReceiveOrderHolderM extends ToReceiveOrderHolder {

    public ToReceiveOrderHolderM(OrderDetail orderDetail) {
        super(orderDetail);
    }
}
