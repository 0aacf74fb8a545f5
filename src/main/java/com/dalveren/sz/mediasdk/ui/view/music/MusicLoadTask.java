package com.dalveren.sz.mediasdk.ui.view.music;

import android.os.Handler;
import android.os.Looper;

/**
 * Reads the provider's music for the job and camera source off the main thread and shows it on the
 * add-music button.
 */
public class MusicLoadTask implements Runnable {
    public final MusicPanelHelper helper;
    public final String jobId;
    public final String source;
    public final MusicInfoProvider provider;

    public MusicLoadTask(MusicPanelHelper helper, String jobId, String source, MusicInfoProvider provider) {
        this.helper = helper;
        this.jobId = jobId;
        this.source = source;
        this.provider = provider;
    }

    @Override
    public void run() {
        final com.dalveren.sz.mediasdk.data.MusicInfo music = provider.getPriorityMusic();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                helper.onMusicUpdate(music);
            }
        });
    }
}
