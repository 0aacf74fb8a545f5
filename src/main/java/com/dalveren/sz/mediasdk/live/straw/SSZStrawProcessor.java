package com.dalveren.sz.mediasdk.live.straw;

import android.view.ViewGroup;

import com.dalveren.app.react.prefetch.image.cart.ObjectHolder;
import com.dalveren.sz.mediasdk.live.straw.istraw.ChromaMattingListener;

/** The green screen's manual cut: its colour picker in the held container; the listener hears the picks. */
public class SSZStrawProcessor {
    public ChromaMattingListener listener;
    public SSZStrawView strawView;

    public SSZStrawProcessor(ObjectHolder containerHolder) {
        if (containerHolder.value instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) containerHolder.value;
            strawView = new SSZStrawView(container.getContext());
            container.addView(strawView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
