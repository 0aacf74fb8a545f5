/*
 * Reports whether the default locale lays out right to left, and only then swaps a gravity's LEFT
 * and RIGHT horizontal values, keeping the vertical bits.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

/** Right-to-left layout of the device's language: gravities mirror left and right for it. */
public final class RtlHelper {
    private RtlHelper() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int resolveRtlGravityNative(int gravity) {
        if (!isRtl()) {
            return gravity;
        }
        // For example LEFT|TOP becomes RIGHT|TOP, while CENTER_HORIZONTAL matches neither branch
        // and comes back unchanged.
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.LEFT) {
            return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.RIGHT;
        }
        if (horizontal == Gravity.RIGHT) {
            return (gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.LEFT;
        }
        return gravity;
    }
}
