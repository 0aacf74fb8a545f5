/*
 * Receives the TextUtils ellipsize callback and stores the ellipsized range's start and end in
 * results[0] and results[1], so the array needs at least two slots.
 */
package com.dalveren.sz.bizcommon.rn.expandText;

import android.text.TextUtils;

public final class EllipsisResultHolder implements TextUtils.EllipsizeCallback {
    public final int[] results;

    public EllipsisResultHolder(int[] results) {
        this.results = results;
    }

    @Override
    public final void ellipsized(int start, int end) {
        this.results[0] = start;
        this.results[1] = end;
    }
}
