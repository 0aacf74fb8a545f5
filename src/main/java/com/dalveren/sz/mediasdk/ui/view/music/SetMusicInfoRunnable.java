/*
 * Handles a track that passes the duration check by storing the event's music as the provider's
 * selection and passing that value to the listener. Trace begin and end calls wrap the work only
 * on the main thread, while the thread CPU time taken at the start is reported on every thread.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import android.os.Looper;
import android.os.SystemClock;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.perf.ShPerfB;
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.MediaTakeController.MusicCallback;

public class SetMusicInfoRunnable implements Runnable {
    public static IAFz3z perfEntry;

    public final MusicDurationCheckTask task;

    public SetMusicInfoRunnable(MusicDurationCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], void.class)[0]) return;
        long startTime = SystemClock.currentThreadTimeMillis();
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            TraceMonitor.begin("run", "com/dalveren/sz/mediasdk/ui/view/music/MusicInfoProviderImpl$1$1", "runnable");
        }
        // The stored value comes from the event, not from task.info, the object whose duration was
        // checked.
        task.provider.selectedMusic = task.event.musicInfo;
        if (task.provider.listener != null) {
            // The listener must be a MusicCallback, or the cast throws ClassCastException.
            MusicCallback listener = (MusicCallback) task.provider.listener;
            // The listener receives the value just stored, read back from the provider rather than
            // from the event.
            listener.onMusicResult(task.provider.selectedMusic);
        }
        if (isMainThread) {
            TraceMonitor.end("run", "com/dalveren/sz/mediasdk/ui/view/music/MusicInfoProviderImpl$1$1", "runnable");
        }
        // Reported on every thread, unlike the trace calls, with a start time taken before any
        // trace began.
        CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/sz/mediasdk/ui/view/music/MusicInfoProviderImpl$1$1");
    }
}
