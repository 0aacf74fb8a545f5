/*
 * Wraps an order detail in the base holder type, passing it only to the parent constructor.
 */
package com.dalveren.app.domain.data.order.xfactory;

import com.dalveren.app.data.viewmodel.OrderDetail;

public final class XFactoryOrderHolder extends XFactoryOrderHolders.BaseHolder {

    public XFactoryOrderHolder(OrderDetail orderDetail) {
        super(orderDetail);
    }
}
