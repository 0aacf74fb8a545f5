/*
 * Stand-in for an R8-renamed ExoPlayer class that the published exoplayer has under its own name:
 * the download service. It hands on to ExoPlayer's DownloadService (its intents, its manager's
 * downloads), with no foreground notification: b() is the subclass's download manager, c() its
 * scheduler (null: none).
 */
package com.google.android.exoplayer2.offline;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.List;

public abstract class l extends DownloadService {
    public final String channelId;

    protected l(String channelId) {
        super(FOREGROUND_NOTIFICATION_ID_NONE);
        this.channelId = channelId;
    }

    public abstract DownloadManager b();

    public abstract Scheduler c();

    @Override
    protected final DownloadManager getDownloadManager() {
        return b();
    }

    @Override
    protected final Scheduler getScheduler() {
        return c();
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .build();
    }
}
