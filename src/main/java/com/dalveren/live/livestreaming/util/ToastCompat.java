/*
 * Wraps Toast.makeText with the same arguments; the toast is only built, and the caller must call
 * show().
 */
package com.dalveren.live.livestreaming.util;

import android.content.Context;
import android.widget.Toast;

/** Makes the live pages' toasts. */
public final class ToastCompat {
    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
