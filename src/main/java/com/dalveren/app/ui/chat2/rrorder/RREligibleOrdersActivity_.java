/*
 * Activity layer that copies up to seven optional values from the intent extras into the base
 * activity's fields: buyer, shop and conversation ids, flow type, message id, card label and a
 * notification flag. It also notifies annotationHelper after each setContentView overload. The
 * copy runs before super.onCreate, so the fields are filled when the parent's onCreate runs, and
 * runs again in setIntent. The shared notifier is swapped for this activity's own only during
 * onCreate.
 */
package com.dalveren.app.ui.chat2.rrorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class RREligibleOrdersActivity_ extends RREligibleOrdersBaseActivity implements org.androidannotations.api.view.HasViews {
    public static final int NO_VALUE;
    public final org.androidannotations.api.view.OnViewChangedNotifier annotationHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    static {
        NO_VALUE = 0;
    }

    /**
     * Each key is copied only when present, so a missing key keeps the field's current value.
     * Example: a new intent holding only "msgId" updates msgId, while buyerId, shopId and the rest
     * keep the values from the first intent.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("buyerId")) {
                // A value of another type under the key, such as an int under "buyerId", makes
                // getLong return 0.
                this.buyerId = extras.getLong("buyerId");
            }
            if (extras.containsKey("shopId")) {
                this.shopId = extras.getLong("shopId");
            }
            if (extras.containsKey("convId")) {
                this.convId = extras.getLong("convId");
            }
            if (extras.containsKey("flowType")) {
                this.flowType = extras.getInt("flowType");
            }
            if (extras.containsKey("msgId")) {
                this.msgId = extras.getLong("msgId");
            }
            if (extras.containsKey("cardLabel")) {
                this.cardLabel = extras.getInt("cardLabel");
            }
            if (extras.containsKey("isFromNoti")) {
                this.isFromNoti = extras.getBoolean("isFromNoti");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's helper the current one while the activity is created
        org.androidannotations.api.view.OnViewChangedNotifier previousHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        readIntentExtras();
        super.onCreate(bundle);
        // Restores the notifier saved above once creation is done.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
