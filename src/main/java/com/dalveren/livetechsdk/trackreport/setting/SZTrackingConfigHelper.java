/*
 * Keeps one process-wide Context in a static field. setApplicationContext stores it, and
 * applicationContext returns it, or null until a store succeeds.
 */
package com.dalveren.livetechsdk.trackreport.setting;

import android.content.Context;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.perf.ShPerfC;

public class SZTrackingConfigHelper {
    public static IAFz3z perfEntry;
    private static Context sApplicationContext;

    public static void setApplicationContext(Context context) {
        // Performance hook may take over the call
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[]{context}, null, perfEntry, true, 2, new Class[]{Context.class}, void.class)) {
            ShPerfC.perf(new Object[]{context}, null, perfEntry, true, 2, new Class[]{Context.class}, void.class);
            return;
        }
        // Only the application context is stored, so this static field never refers to a
        // short-lived component such as an Activity. A null argument, or a null application
        // context, leaves the earlier value in place.
        if (context != null && context.getApplicationContext() != null) {
            sApplicationContext = context.getApplicationContext();
        }
    }

    public static Context applicationContext() {
        return sApplicationContext;
    }
}
