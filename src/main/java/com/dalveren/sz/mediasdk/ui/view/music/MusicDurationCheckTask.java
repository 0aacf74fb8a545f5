/*
 * Checks whether a chosen track is long enough. It compares the track's effective duration with
 * the camera config's minimum and posts SetMusicInfoRunnable or ClearMusicInfoRunnable through
 * ThreadManager. Both runnables read the provider and event from this task.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.garena.android.appkit.thread.ThreadManager;
import com.dalveren.perf.ShPerfB;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.event.MusicEvent;

import java.util.concurrent.Callable;

public class MusicDurationCheckTask implements Callable<Object> {
  public static IAFz3z perfEntry;

  public final MusicInfo info;

  public final MusicInfoProviderImpl provider;

  public final MusicEvent event;

  @Override
  public Object call() throws Exception {
    if (perfEntry != null) {
      Object[] result = ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Object.class);
      if ((Boolean) result[0]) {
        return result[1];
      }
    }
    // Equal counts as long enough: with a minimum of 3000, an effective duration of 3000 sets the
    // music and 2999 clears it.
    if (MusicInfoProviderImpl.getEffectiveDuration(info) >=  provider.globalConfig.getCameraConfig().getMinDuration()) {
      ThreadManager.getInstance().post(new SetMusicInfoRunnable(this));
    } else {
      ThreadManager.getInstance().post(new ClearMusicInfoRunnable(this));
    }
    // Unless the hook supplies a value, the result is null; the outcome reaches callers only
    // through the posted runnable.
    return null;
  }


  public MusicDurationCheckTask(MusicInfoProviderImpl provider, MusicInfo info, MusicEvent event) {
    this.provider = provider;
    this.info = info;
    this.event = event;
  }
}
