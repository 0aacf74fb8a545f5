package com.dalveren.sz.sellersupport.chat.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the seller-support message cards that show one item: a title above the card's content.
 * Subclasses style the title in setupViews, which the constructor calls once.
 */
public class BaseSingleMessageView extends LinearLayout {
    public TextView titleView;

    public BaseSingleMessageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(VERTICAL);
        setupViews(context);
    }

    public void setupViews(Context context) {
        this.titleView = new TextView(context);
        addView(this.titleView);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
