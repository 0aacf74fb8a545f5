/*
 * Handles a track that fails the duration check by clearing the provider's selected music and
 * passing null to its listener. When it runs on the main thread, the work is wrapped in trace
 * begin and end calls. The thread CPU time at the start is reported afterwards on any thread.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import android.os.Looper;
import android.os.SystemClock;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.perf.ShPerfB;
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.MediaTakeController.MusicCallback;

public class ClearMusicInfoRunnable implements Runnable {
  public static IAFz3z perfEntry;

  public final MusicDurationCheckTask task;

  public ClearMusicInfoRunnable(MusicDurationCheckTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], void.class)[0]) return;
    // currentThreadTimeMillis counts only the time this thread spent running, not wall-clock time.
    long startTime = SystemClock.currentThreadTimeMillis();
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      TraceMonitor.begin("run", "com/dalveren/sz/mediasdk/ui/view/music/MusicInfoProviderImpl$1$2", "runnable");
    }
    task.provider.selectedMusic = null;
    if (task.provider.listener != null) {
      MusicCallback listener = (MusicCallback) task.provider.listener;
      // The listener must be a MusicCallback or the cast throws; null here tells it that no music
      // is selected.
      listener.onMusicResult(null);
    }
    if (isMainThread) {
      TraceMonitor.end("run", "com/dalveren/sz/mediasdk/ui/view/music/MusicInfoProviderImpl$1$2", "runnable");
    }
    CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/sz/mediasdk/ui/view/music/MusicInfoProviderImpl$1$2");
  }
}
