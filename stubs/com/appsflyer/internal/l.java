/*
 * Stand-in for com.appsflyer.internal.l, an R8-merged lambda class that the published SDK does not
 * hold, told apart by its case: 22 resets the RTC network alert helper.
 */
package com.appsflyer.internal;

import com.dalveren.sszrtc.helpers.NetworkAlertHelper2;

public final class l implements Runnable {
    private final Object owner;
    private final int kind;

    public l(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 22) {
            ((NetworkAlertHelper2) owner).reset();
        }
    }
}
