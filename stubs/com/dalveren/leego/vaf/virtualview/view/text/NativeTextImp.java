package com.dalveren.leego.vaf.virtualview.view.text;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the VirtualView framework's native text view (see core/ViewBase): a TextView that
 * is told when its virtual view is destroyed.
 */
public class NativeTextImp extends TextView {
    public NativeTextImp(Context context) {
        super(context);
    }

    public void destroy() {
    }
}
