/*
 * Describes an order waiting on a seller rating. It has a fixed wait hint, a footer hint, a
 * view-shop-rating button and a status text built from the order's rate-by date. The button posts
 * ORDER_SELLER_VIEW_RATE on the inherited event bus with the order detail.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.garena.android.appkit.eventbus.EventData;
import com.garena.android.appkit.tools.ResourceHelper;
import com.garena.android.appkit.tools.date.DateFormatter;
import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class SellerWaitRatingStatus extends OrderStatusItem {
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public String getRateHint() {
        return getString(R.string.sp_wait_seller_rate_u);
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

    public SellerWaitRatingStatus(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    @Override
    public String getTabTitle() {
        return getString(R.string.sp_rated);
    }

    @Override
    public String getStatusText() {
        // A rate-by date of zero or less yields an empty status text; otherwise the date is
        // formatted with "BR" and inserted into the string resource.
        if (orderDetail.getRateByDate() <= 0) {
            return "";
        }
        return ResourceHelper
                .getString(R.string.sp_ask_seller_2_rate, DateFormatter.formatDate(orderDetail.getRateByDate(), "BR"));
    }

    @Override
    public String getFooterHint() {
        return getString(R.string.sp_if_seller_no_rate);
    }
}
