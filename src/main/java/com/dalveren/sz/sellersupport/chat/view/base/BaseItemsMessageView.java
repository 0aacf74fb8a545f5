package com.dalveren.sz.sellersupport.chat.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the seller-support message cards that list items: a title, the items, a footer and a bottom
 * margin. Subclasses style the title and hide parts in setupViews, which the constructor calls once.
 */
public class BaseItemsMessageView extends LinearLayout {
    public TextView titleView;
    public LinearLayout itemsLayout;
    public TextView footerView;
    public View bottomMarginView;

    public BaseItemsMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        setupViews(context);
    }

    public void setupViews(Context context) {
        this.titleView = new TextView(context);
        this.itemsLayout = new LinearLayout(context);
        this.itemsLayout.setOrientation(VERTICAL);
        this.footerView = new TextView(context);
        this.bottomMarginView = new View(context);
        addView(this.titleView);
        addView(this.itemsLayout);
        addView(this.footerView);
        addView(this.bottomMarginView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (8 * getResources().getDisplayMetrics().density)));
    }

    public void setFooterVisible(boolean visible) {
        this.footerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
