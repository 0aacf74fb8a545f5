/*
 * Wraps an order detail as a seller shipping holder, passing it only to the parent constructor and
 * keeping no field.
 */
package com.dalveren.app.domain.data.order.seller.shipping;

import com.dalveren.app.data.viewmodel.OrderDetail;

public final class SellerShippingHolderF extends SellerShippingHolder {

    public SellerShippingHolderF(OrderDetail orderDetail) {
        super(orderDetail);
    }
}
