/*
 * Shows the progress bar only after a 200 ms delay but hides it at once, so a show followed by a
 * hide within the delay never reaches the screen. setVisibility records the requested value in
 * pendingVisibility and then either posts DelayBufferRunner on a main-looper Handler, or cancels
 * it and hides. getVisibility returns that requested value rather than the real one, so callers
 * see VISIBLE during the delay. The runner holds the bar only weakly and makes it visible when the
 * delay ends.
 */
package com.dalveren.video_player.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.lang.ref.WeakReference;

public class SSZProgressbar extends ProgressBar {
    public DelayBufferRunner delayedRunner;
    public Handler handler;
    /**
     * The last visibility requested, which getVisibility returns even while a show is still
     * pending.
     */
    public int pendingVisibility;

    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            this.pendingVisibility = visibility;
            // Cancelling first stops a pending delayed show from undoing this hide.
            this.handler.removeCallbacks(this.delayedRunner);
            super.setVisibility(visibility);
        } else {
            // Showing is delayed so that short buffering does not flash the bar
            this.pendingVisibility = visibility;
            this.handler.postDelayed(this.delayedRunner, 200L);
        }
    }

    /**
     * Skips the delay by calling the superclass directly; only DelayBufferRunner calls it.
     */
    private void setVisibleNow() {
        super.setVisibility(View.VISIBLE);
    }

    @Override
    public int getVisibility() {
        return this.pendingVisibility;
    }

    /**
     * The weak reference lets the bar be garbage-collected while a delayed show is still queued,
     * and in that case run changes nothing.
     */
    public static final class DelayBufferRunner implements Runnable {
        public WeakReference<SSZProgressbar> progressRef;

        public DelayBufferRunner(SSZProgressbar progressbar) {
            progressRef = new WeakReference<SSZProgressbar>(progressbar);
        }

        @Override
        public final void run() {
            // Trace markers are emitted only on the main thread, and CPU time is measured from
            // thread time taken before the visibility change.
            final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                TraceLogger.begin("run", "com/dalveren/video_player/view/SSZProgressbar$DelayBufferRunner",
                        "runnable");
            }
            final long startThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            if (this.progressRef != null) {
                SSZProgressbar progressbar = this.progressRef.get();
                if (progressbar != null) {
                    progressbar.setVisibleNow();
                }
            }
            CpuAsmEntry.asmRunnableEntry(startThreadTimeMillis,
                    "java/lang/Object-com/dalveren/video_player/view/SSZProgressbar$DelayBufferRunner");
            if (onMainThread) {
                TraceLogger.end("run", "com/dalveren/video_player/view/SSZProgressbar$DelayBufferRunner",
                        "runnable");
            }
        }
    }

    public SSZProgressbar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Seeds the reported visibility from whatever the superclass constructor applied.
        pendingVisibility = super.getVisibility();
        delayedRunner = new DelayBufferRunner(this);
        // A main-looper handler makes the delayed show run on the UI thread, whichever thread
        // asked for it.
        handler = new Handler(Looper.getMainLooper());
    }

}
