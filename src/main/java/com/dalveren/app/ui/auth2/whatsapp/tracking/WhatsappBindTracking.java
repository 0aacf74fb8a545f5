/*
 * Tracking state for a bind flow: a fresh Tracker that shares the given tracker's delegate, a
 * label that starts empty and an action left null until it is assigned.
 */
package com.dalveren.app.ui.auth2.whatsapp.tracking;

import org.jetbrains.annotations.NotNull;

public final class WhatsappBindTracking {
    @NotNull
    public final com.dalveren.app.tracking.trackingv3.Tracker tracking;
    @NotNull
    public String label;
    public String action;

    public WhatsappBindTracking(@NotNull com.dalveren.app.tracking.trackingv3.Tracker tracker) {
        tracking = new com.dalveren.app.tracking.trackingv3.Tracker(tracker.delegate, "");
        label = "";
    }
}
