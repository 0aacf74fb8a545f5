/*
 * Stand-in for an R8-renamed ExoPlayer UI class: the download notification helper. Nothing reads
 * it; it keeps the context it was made for.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;

public final class f {
    public final Context context;

    public f(Context context) {
        this.context = context;
    }
}
