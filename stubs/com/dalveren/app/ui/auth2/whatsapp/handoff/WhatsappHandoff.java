/*
 * Stand-in for the WhatsApp sign-in hand-off (a sign-in service, not rebuilt): no WhatsApp can be
 * reached from here, so no hand-off is ever started and no token comes back.
 */
package com.dalveren.app.ui.auth2.whatsapp.handoff;

import android.app.Activity;

public final class WhatsappHandoff {
    private WhatsappHandoff() {
    }

    /** Starts the hand-off, whose token comes back to the activity under the request code; false when it can't. */
    public static boolean start(Activity activity, int requestCode) {
        return false;
    }
}
