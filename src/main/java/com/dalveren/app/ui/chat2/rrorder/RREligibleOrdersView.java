/*
 * Display calls for eligible orders: show loading, show a non-null order list, and finish.
 */
package com.dalveren.app.ui.chat2.rrorder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RREligibleOrdersView {

    void showLoading();

    void showEligibleOrders(@NotNull List<RREligibleOrderItem> list);

    void finish();
}
