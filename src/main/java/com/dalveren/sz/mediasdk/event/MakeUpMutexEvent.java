package com.dalveren.sz.mediasdk.event;

/**
 * A make-up was put on (enabled) or taken off the live camera, posted by the make-up panel so that
 * the camera's effect stage starts or stops with it.
 */
public class MakeUpMutexEvent {
    public final boolean enabled;

    public MakeUpMutexEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
