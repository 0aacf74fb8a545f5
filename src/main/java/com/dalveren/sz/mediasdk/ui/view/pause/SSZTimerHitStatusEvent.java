/*
 * Immutable event carrying a single isHit flag fixed at construction; @Keep protects it from
 * shrinking.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

import androidx.annotation.Keep;

@Keep
public class SSZTimerHitStatusEvent {

    private final boolean isHit;

    public SSZTimerHitStatusEvent(boolean isHit) {
        this.isHit = isHit;
    }

    public boolean isHit() {
        return isHit;
    }
}
