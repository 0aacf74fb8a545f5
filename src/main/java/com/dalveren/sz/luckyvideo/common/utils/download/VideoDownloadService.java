/*
 * Android service that passes its parent class the download manager held by DownloadUtil and
 * returns null from c. Each lifecycle callback calls the parent inside a try block, so a throwable
 * there is logged instead of crashing the process.
 */
package com.dalveren.sz.luckyvideo.common.utils.download;

import android.content.Intent;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.l;
import com.google.android.exoplayer2.ui.f;
import com.dalveren.sz.bizcommon.logger.InteractionLogger;

public class VideoDownloadService extends l {
    public f notificationHelper;

    public VideoDownloadService() {
        super("download_channel");
    }

    @Override
    public final com.google.android.exoplayer2.scheduler.Scheduler c() {
        return null;
    }

    @Override
    public final DownloadManager b() {
        return DownloadUtil.getInstance(this).downloadManager;
    }

    @Override
    public final void onCreate() {
        try {
            super.onCreate();
        } catch (Throwable throwable) {
            InteractionLogger.logException(throwable, "Internal Error!!!!");
        }
        // Created after super.onCreate even when that call threw, so the field is set whenever
        // onCreate returns.
        notificationHelper = new f(this);
    }

    @Override
    public final void onDestroy() {
        try {
            super.onDestroy();
        } catch (Throwable throwable) {
            InteractionLogger.logException(throwable, "Internal Error!!!!");
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            super.onStartCommand(intent, flags, startId);
        } catch (Throwable throwable) {
            InteractionLogger.logException(throwable, "Internal Error!!!!");
        }
        // Returned whatever the parent returned or threw, so Android recreates the service after
        // killing it.
        return START_STICKY;
    }
}
