/*
 * Describes a completed order with no buyer rating and no rating action: every text comes from a
 * fixed string resource. No action, secondary action or footer hint is overridden, so those fall
 * back to the superclass defaults.
 */
package com.dalveren.app.domain.order.status.rating;

import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class BuyerUnratedStatus extends OrderStatusItem {
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public String getRateHint() {
        return getString(R.string.sp_no_rating);
    }

    public BuyerUnratedStatus(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    @Override
    public String getTabTitle() {
        return getString(R.string.sp_tab_seller_completed);
    }

    @Override
    public String getStatusText() {
        return getString(R.string.sp_order_completed);
    }
}
