/*
 * Holds an order detail for the seller's to-ship stage, passing it to OrderHolder and keeping a
 * public reference.
 */
package com.dalveren.app.domain.data.order.seller.toship;

import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.data.order.OrderHolder;

public class SellerToShipOrderHolder extends OrderHolder {

    public OrderDetail orderDetail;

    public SellerToShipOrderHolder(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    /**
     * Returns false in this class; the class is not final, so a subclass may override it.
     */
    public boolean isShippable() {
        return false;
    }

}
