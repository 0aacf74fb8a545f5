/*
 * Builds a FrameLayout that holds one TextView in the given context; setText writes to that
 * TextView.
 */
package com.dalveren.sz.endpoint.endpointservice.manager;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small toast's views: its root and its text. */
public class ToastViewHolder {
    /**
     * Both views are typed as Object, so callers must cast; setText relies on textView being the
     * TextView made in the constructor.
     */
    public final Object rootView;
    public final Object textView;

    public ToastViewHolder(Context context) {
        FrameLayout root = new FrameLayout(context);
        TextView text = new TextView(context);
        root.addView(text);
        rootView = root;
        textView = text;
    }

    public void setText(String text) {
        ((TextView) textView).setText(text);
    }
}
