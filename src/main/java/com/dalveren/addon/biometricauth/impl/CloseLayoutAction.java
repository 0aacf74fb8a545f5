package com.dalveren.addon.biometricauth.impl;

import android.content.Context;
import android.view.View;

import com.dalveren.live.livestreaming.audience.view.LiveSessionOverLayer;

/**
 * Run once the page is idle: makes the layout around a close button close too, so a touch beside
 * the small button still counts. Kind 4 is the ended-session layer's close button.
 */
public class CloseLayoutAction implements Runnable {
    public final Object owner;
    public final View closeLayout;
    public final Context context;
    public final int kind;

    public CloseLayoutAction(Object owner, View closeLayout, Context context, int kind) {
        this.owner = owner;
        this.closeLayout = closeLayout;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4 && owner instanceof LiveSessionOverLayer && closeLayout != null) {
            final LiveSessionOverLayer layer = (LiveSessionOverLayer) owner;
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layer.mCloseButton.performClick();
                }
            });
        }
    }
}
