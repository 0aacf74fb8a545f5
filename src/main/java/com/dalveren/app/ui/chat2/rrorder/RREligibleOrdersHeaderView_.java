/*
 * Header view that inflates chat_rr_eligible_orders_header_view into itself on the first
 * onFinishInflate and then notifies annotationHelper. The constructor registers this view as a
 * listener on that helper, so the notification reaches onViewChanged. onViewChanged finds the
 * close icon, sets a click listener on the whole header and one on the icon that calls close, and
 * sets the background from ConfigCenter.
 */
package com.dalveren.app.ui.chat2.rrorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalveren.br.R;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public final class RREligibleOrdersHeaderView_ extends RREligibleOrdersHeaderBase implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    public boolean initialized = false;
    public final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public final void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        this.closeIcon = hasViews.internalFindViewById(R.id.ic_close);
        setOnClickListener(HeaderClickListener.INSTANCE);
        getCloseIcon().setOnClickListener(v -> close());
        setBackground(ConfigCenter.getDrawable(R.drawable.bg_top_corner_rounded_12dp));
    }

    @Override
    public final void onFinishInflate() {
        if (!this.initialized) {
            this.initialized = true;
            View.inflate(getContext(), R.layout.chat_rr_eligible_orders_header_view, this);
            this.annotationHelper.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    public RREligibleOrdersHeaderView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The current notifier points at this view's annotationHelper only for the registration,
        // then the prior one is put back.
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        // Registration has to happen here, before onFinishInflate notifies the helper; otherwise
        // that notification would find no listener and the close icon would stay unbound.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
