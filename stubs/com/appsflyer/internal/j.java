package com.appsflyer.internal;

import com.dalveren.luban.module.jsframegraph.business.JSFrameGraphTask;
import com.dalveren.sz.mediasdk.greenscreen.view.SSZGreenScreenPanel;
import com.dalveren.sz.mediasdk.ui.view.edit.music.MusicEditView;

/**
 * Stand-in for an obfuscated merged task (no class of this name in the AppsFlyer SDK), told apart
 * by a case number: 12 loads the JS frame graph task's profiler; 19 puts the edit layer's music
 * cutter back at the start of its part as the video starts over; 15 shows the compact green-screen
 * panel's setup tip at its album button, once.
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
        } else if (b == 19) {
            ((MusicEditView) a).contentView.updateProgress(0f);
        } else if (b == 15) {
            ((SSZGreenScreenPanel) a).showSetupTipOnce();
        }
    }
}
