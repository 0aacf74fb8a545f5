/*
 * Reads trimView.trimListener at each event rather than once, so a listener swapped on the view
 * later still receives calls. While no listener is set, events are dropped.
 */
package com.dalveren.sz.mediasdk.editpage.trim;

/** Forwards trim events to the listener currently set on the trim view. */
public final class TrimListenerAdapter implements TrimListener {
    public final SSZMultipleTrimView trimView;

    public TrimListenerAdapter(SSZMultipleTrimView trimView) {
        this.trimView = trimView;
    }

    @Override
    public final void onTrimEnd() {
        TrimListener trimListener = this.trimView.trimListener;
        if (trimListener != null) {
            trimListener.onTrimEnd();
        }
    }

    @Override
    public final void onTrimStart() {
        TrimListener trimListener = this.trimView.trimListener;
        if (trimListener != null) {
            trimListener.onTrimStart();
        }
    }
}
