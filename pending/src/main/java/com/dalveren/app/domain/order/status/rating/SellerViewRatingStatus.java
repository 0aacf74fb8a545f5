/*
 * Describes a rated order where the shop's rating can be viewed. The tab title, the status text
 * and a rate hint reporting no rating all come from fixed strings. Its only action posts
 * ORDER_SELLER_VIEW_RATE on the inherited event bus with the order detail. It shares its tab and
 * status texts with the both-rated item but offers a single button.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.garena.android.appkit.eventbus.EventData;
import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class SellerViewRatingStatus extends OrderStatusItem {
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public String getRateHint() {
        return getString(R.string.sp_no_rating);
    }

    @Override
    public OrderStatusItem.ActionButton getPrimaryAction() {
        return new OrderStatusItem.ActionButton(getString(R.string.sp_view_shop_rating), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post("ORDER_SELLER_VIEW_RATE", new EventData(orderDetail));
            }
        });
    }

    public SellerViewRatingStatus(OrderDetail orderDetail) {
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
