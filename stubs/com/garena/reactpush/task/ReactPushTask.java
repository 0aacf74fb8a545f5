/*
 * Obfuscated merged task (no class of this form in a served library), told apart by a case number: 15 lays the
 * streamer's poll card out again. Cases whose owners are not built do nothing.
 */
package com.garena.reactpush.task;

import android.view.View;

public final class ReactPushTask implements Runnable {
    private final Object a;
    private final int b;

    public ReactPushTask(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 15) {
            ((View) a).requestLayout();
        }
    }
}
