/*
 * Stand-in for an obfuscated merged task that no published library holds ({@code com.dalveren.app.manager.b0}):
 * one case, 11: the trimmer's frame strip goes back to the scroll place saved in the trim params.
 */
package com.dalveren.app.manager;

import com.dalveren.sz.mediasdk.trim.SSZMediaTrimView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;

public final class b0 implements Runnable {
    private final Object target;
    private final Object argument;
    private final int type;

    public b0(Object target, Object argument, int type) {
        this.target = target;
        this.argument = argument;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 11) {
            SSZMediaTrimView trimView = (SSZMediaTrimView) target;
            if (trimView.frameView != null) {
                trimView.frameView.setScrollPos((TrimVideoParams) argument);
            }
        }
    }
}
