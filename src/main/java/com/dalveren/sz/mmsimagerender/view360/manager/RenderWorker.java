/*
 * Runs the render core's loads on their own HandlerThread. Messages sent to the thread's handler
 * run one at a time, in order, and each load message loads its view data.
 */
package com.dalveren.sz.mmsimagerender.view360.manager;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalveren.sz.mmsimagerender.view360.RenderCore;
import com.dalveren.sz.mmsimagerender.view360.ViewData;

/** The render core's own thread: it loads the view data of each MSG_LOAD and quits at MSG_RELEASE. */
public final class RenderWorker {
    public static final int MSG_LOAD = 1;
    public static final int MSG_RELEASE = 6;

    public final RenderThread renderThread;

    public RenderWorker(RenderCore renderCore) {
        renderThread = new RenderThread();
        renderThread.start();
        // The thread must be started before getLooper is called, because getLooper waits for the
        // looper to exist.
        renderThread.handler = new Handler(renderThread.getLooper(), msg -> {
            if (msg.what == MSG_LOAD) {
                renderCore.load((ViewData) msg.obj);
            } else if (msg.what == MSG_RELEASE) {
                // Quitting discards the messages still queued, so loads waiting behind a release
                // never run.
                renderThread.quit();
            }
            return true;
        });
    }

    public static final class RenderThread extends HandlerThread {
        public Handler handler;

        RenderThread() {
            super("MMS360Render");
        }
    }
}
