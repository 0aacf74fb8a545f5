/*
 * Describes a completed order whose buyer rating can be viewed. The tab title and status text are
 * fixed strings, and the only action is a button that posts ORDER_BUYER_VIEW_RATE on the inherited
 * event bus with the order detail. Neither a rate hint nor a footer hint is overridden.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.garena.android.appkit.eventbus.EventData;
import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class BuyerViewRatingStatus extends OrderStatusItem {
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public OrderStatusItem.ActionButton getPrimaryAction() {
        return new OrderStatusItem.ActionButton(getString(R.string.sp_view_buyer_rating), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the field when clicked, so the payload is the order this item
                // was built for.
                eventBus.post("ORDER_BUYER_VIEW_RATE", new EventData(orderDetail));
            }
        });
    }

    public BuyerViewRatingStatus(OrderDetail orderDetail) {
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
