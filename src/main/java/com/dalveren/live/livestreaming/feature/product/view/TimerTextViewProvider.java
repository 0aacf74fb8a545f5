/*
 * Supplies a timer TextView each time it is invoked, built with the stored context.
 */
package com.dalveren.live.livestreaming.feature.product.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/** Makes the timer card's text: one line of white text, centred. */
public final class TimerTextViewProvider implements Function0<TextView> {
    private final Context context;

    public TimerTextViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public TextView invoke() {
        // Each call builds a new view and nothing is cached, so two calls give two separate views.
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // In ARGB, 0xFFFFFFFF is fully opaque white.
        textView.setTextColor(0xFFFFFFFF);
        return textView;
    }
}
