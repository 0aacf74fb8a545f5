package com.appsflyer.internal;

import com.dalveren.luban.module.jsframegraph.business.JSFrameGraphTask;

/**
 * Stand-in for an obfuscated merged task (no class of this name in the AppsFlyer SDK), told apart
 * by a case number: 12 loads the JS frame graph task's profiler.
 */
public final class j implements Runnable {
    private final Object a;
    private final int b;

    public j(Object a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (b == 12) {
            ((JSFrameGraphTask) a).initProfiler();
        }
    }
}
