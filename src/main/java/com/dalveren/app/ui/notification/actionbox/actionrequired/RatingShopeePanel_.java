/*
 * A panel that inflates its layout once, binds the title, button row and buttons by id, and wires
 * the close control. The constructor registers the panel as a listener while its own notifier is
 * installed. onFinishInflate later inflates the layout and fires that notifier, which calls
 * onViewChanged to look up and store the views.
 */
package com.dalveren.app.ui.notification.actionbox.actionrequired;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;

public final class RatingShopeePanel_ extends RatingShopeePanel implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    public boolean isInflated = false;

    public final org.androidannotations.api.view.OnViewChangedNotifier inflateHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RatingShopeePanel_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // inflateHelper becomes the current notifier only until the matching restore below, so
        // registrations made in between attach to it.
        org.androidannotations.api.view.OnViewChangedNotifier previousHolder = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(inflateHelper);
        Resources res = getContext().getResources();
        // This registers with inflateHelper, so the notify in onFinishInflate reaches this panel's
        // onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        res.getDimensionPixelSize(R.dimen.dp36);
        res.getDimensionPixelSize(R.dimen.dp8);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHolder);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps repeated calls from inflating the layout a second time into the same
        // panel.
        if (!isInflated) {
            isInflated = true;
            inflate(getContext(), R.layout.rating_shopee_view, this);
            inflateHelper.notifyViewChanged(this);
        }
        // The superclass hook runs on every call, after the views have been bound on the first
        // call.
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        View view = hasViews.internalFindViewById(R.id.rating_close);
        // Lookups return null for ids missing from the layout, and the casts then store null
        // without error.
        this.ratingTitle = (TextView)hasViews.internalFindViewById(R.id.rating_title);
        this.ratingBtnPanel = (LinearLayout)hasViews.internalFindViewById(R.id.rating_btn_panel);
        this.buttonLeft = (Button)hasViews.internalFindViewById(R.id.button_left);
        this.buttonRight = (Button)hasViews.internalFindViewById(R.id.button_right);
        this.btnWholeRow = (Button)hasViews.internalFindViewById(R.id.btn_whole_row);
        // No click handler is set when the layout has no close view.
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RatingShopeePanel_ panel = RatingShopeePanel_.this;
                    // Reports action code 3 with the current rating data before hiding the panel,
                    // so actionListener must be set by the time the close view is clicked.
                    panel.actionListener.onAction(3, panel.ratingData);
                    panel.setVisibility(View.GONE);
                }
            });
        }
    }
}
