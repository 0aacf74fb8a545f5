/*
 * Describes an order the buyer can still rate. It supplies a tab title, a status line and a rate
 * hint that both show the rating deadline, a footer hint and a rate button. A rate-by date of zero
 * or less blanks both deadline texts instead of formatting a missing date. The button posts
 * ORDER_BUYER_RATE on the inherited event bus, with the order detail as payload.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.garena.android.appkit.eventbus.EventData;
import com.garena.android.appkit.tools.ResourceHelper;
import com.garena.android.appkit.tools.date.DateFormatter;
import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class BuyerRateProductStatus extends OrderStatusItem {
    /**
     * The same object is passed to super; it is kept here so the overrides can read order fields
     * directly.
     */
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public String getRateHint() {
        // Zero or negative means no deadline is set, so an empty string is returned instead of
        // passing that value to the date formatter.
        if (orderDetail.getRateByDate() <= 0) {
            return "";
        }
        return ResourceHelper
                .getString(R.string.sp_rate_by_day, DateFormatter.formatDate(orderDetail.getRateByDate(), "BR"));
    }

    @Override
    public OrderStatusItem.ActionButton getPrimaryAction() {


        return new OrderStatusItem.ActionButton(getString(R.string.sp_label_rate), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post("ORDER_BUYER_RATE", new EventData(orderDetail));
            }
        });
    }

    public BuyerRateProductStatus(OrderDetail orderDetail) {
        super(orderDetail);
        this.orderDetail = orderDetail;
    }

    @Override
    public String getTabTitle() {
        return getString(R.string.sp_tab_seller_completed);
    }

    @Override
    public String getStatusText() {
        if (orderDetail.getRateByDate() <= 0) {
            return "";
        }
        return ResourceHelper
                .getString(R.string.sp_rate_product_by_day, DateFormatter.formatDate(orderDetail.getRateByDate(), "BR"));
    }

    @Override
    public String getFooterHint() {
        return getString(R.string.sp_if_u_no_rate_product);
    }
}
