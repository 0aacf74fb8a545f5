/*
 * Describes an order that both sides have rated. The tab and status texts are fixed, and two
 * buttons let the user view each rating. The primary button posts ORDER_SELLER_VIEW_RATE and the
 * secondary one posts ORDER_BUYER_VIEW_RATE, each carrying the same order detail for subscribers
 * to display.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.garena.android.appkit.eventbus.EventData;
import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class SellerAndBuyerRatedStatus extends OrderStatusItem {
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public ActionButton getPrimaryAction() {
        return new ActionButton(getString(R.string.sp_view_shop_rating), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post("ORDER_SELLER_VIEW_RATE", new EventData(orderDetail));
            }
        });
    }

    /**
     * A new button and listener are built on each call, and each click posts the event with the
     * order detail held in the field.
     */
    @Override
    public ActionButton getSecondaryAction() {
        return new ActionButton(getString(R.string.sp_view_buyer_rating), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post("ORDER_BUYER_VIEW_RATE", new EventData(orderDetail));
            }
        });
    }

    public SellerAndBuyerRatedStatus(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    @Override
    public String getTabTitle() {
        return getString(R.string.sp_rated);
    }

    @Override
    public String getStatusText() {
        return getString(R.string.sp_thanks_4_rating);
    }
}
