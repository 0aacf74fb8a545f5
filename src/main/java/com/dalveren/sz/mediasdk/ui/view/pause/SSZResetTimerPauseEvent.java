/*
 * Immutable event carrying one triggerCallback flag, false when built with the no-argument
 * constructor; @Keep protects it from shrinking.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

import androidx.annotation.Keep;

@Keep
public class SSZResetTimerPauseEvent {

    private final boolean triggerCallback;

    public SSZResetTimerPauseEvent() {
        this(false);
    }

    public SSZResetTimerPauseEvent(boolean triggerCallback) {
        this.triggerCallback = triggerCallback;
    }

    public boolean isTriggerCallback() {
        return this.triggerCallback;
    }

}
