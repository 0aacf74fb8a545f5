/*
 * Describes an order the buyer has not yet rated, with a rate button, a footer hint and deadline
 * texts built from the order's rate-by date. It matches the rate-product variant in every member
 * except the status line, which puts the same formatted date into a different string resource. The
 * button posts ORDER_BUYER_RATE with the order detail, so a subscriber to that event can start
 * rating.
 */
package com.dalveren.app.domain.order.status.rating;

import android.view.View;

import com.garena.android.appkit.eventbus.EventData;
import com.garena.android.appkit.tools.ResourceHelper;
import com.garena.android.appkit.tools.date.DateFormatter;
import com.dalveren.app.data.viewmodel.OrderDetail;
import com.dalveren.app.domain.order.status.OrderStatusItem;
import com.dalveren.br.R;

public class BuyerRateStatus extends OrderStatusItem {
    private OrderDetail orderDetail;

    @Override
    public long getOrderId() {
        return orderDetail.getOrderId();
    }

    @Override
    public String getRateHint() {
        // A rate-by date of zero or less means there is no deadline, so the hint is empty instead
        // of a formatted date.
        if (orderDetail.getRateByDate() <= 0) {
            return "";
        }
        return ResourceHelper
                .getString(R.string.sp_rate_by_day, DateFormatter.formatDate(orderDetail.getRateByDate(), "BR"));
    }

    @Override
    public ActionButton getPrimaryAction() {


        return new ActionButton(getString(R.string.sp_label_rate), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.post("ORDER_BUYER_RATE", new EventData(orderDetail));
            }
        });
    }

    public BuyerRateStatus(OrderDetail orderDetail) {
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
                .getString(R.string.sp_not_rated_to_rate_product, DateFormatter.formatDate(orderDetail.getRateByDate(), "BR"));
    }

    @Override
    public String getFooterHint() {
        return getString(R.string.sp_if_u_no_rate_product);
    }
}
