/*
 * Abstract base for income list rows; subclasses must supply all four bind and set methods, while
 * onShow and onHide default to doing nothing.
 */
package com.dalveren.app.ui.income.list;

import android.content.Context;
import android.widget.RelativeLayout;

import com.dalveren.app.data.viewmodel.ShopDetail;
import com.dalveren.app.data.viewmodel.income.ShopBalance;

public abstract class IncomeListItem extends RelativeLayout {

    public IncomeListItem(Context context) {
        super(context);
    }

    public abstract void bindShopDetail(ShopDetail shopDetail);

    public abstract void bindBalance(ShopBalance balance);

    public abstract void bindPendingBalance(ShopBalance ShopBalance);

    /**
     * Takes a boxed Long, so callers may pass null and each subclass decides how to treat it.
     */
    public abstract void setAmount(Long amount);

    public void onShow() {}

    public void onHide() {}
}
