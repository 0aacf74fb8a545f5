/*
 * Links a media job to its single-choice album through two listeners: the default event bus for
 * picks and the application's activity lifecycle for closes. start registers both, and the first
 * end removes both, so whichever event comes first decides the job's result.
 */
package com.dalveren.sz.mediasdk;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import com.dalveren.sz.mediasdk.data.SSZMediaResult;
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile;
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;
import com.dalveren.sz.mediasdk.ui.activity.album.SSZMediaAlbumSingleChoiceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Ends a media job with the media picked in the album opened for it: the media goes to the job's
 * callbacks as its exported file (a file uri), then the page's end, and the album closes. An album
 * closed with nothing picked ends the job with no result.
 */
public class AlbumJobPickHandler implements Application.ActivityLifecycleCallbacks {
    private final SSZMediaJob job;
    private final Application application;

    public AlbumJobPickHandler(SSZMediaJob job, Application application) {
        this.job = job;
        this.application = application;
    }

    public void start() {
        EventBus.getDefault().register(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * An album counts only when its job id equals this job's id, and the job's id must not be
     * null.
     */
    private boolean isJobAlbum(Activity activity) {
        return activity instanceof SSZMediaAlbumSingleChoiceActivity
                && job.getJobId().equals(((SSZMediaAlbumSingleChoiceActivity) activity).getJobId());
    }

    /**
     * Unregistering comes before the result, so nothing that follows, such as the album's own
     * destruction, reaches the job again.
     */
    private void end(SSZMediaResult result) {
        EventBus.getDefault().unregister(this);
        application.unregisterActivityLifecycleCallbacks(this);
        job.mediaDidCompleteFromPage(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaAlbumClickEvent(MediaAlbumClickEvent event) {
        SSZLocalMedia media = event.localMedia;
        // A failed selection, a pick without media or a pick in another album is skipped, and the
        // handler keeps listening.
        if (!event.isSelectSuccess() || media == null || !isJobAlbum(event.activity)) {
            return;
        }
        SSZMediaResultFile file = new SSZMediaResultFile();
        file.isVideo = media.isVideo();
        file.compressedUri = Uri.fromFile(new File(media.getPath())).toString();
        job.mediaDidCompleteCompress(file, 0);
        SSZMediaResult result = new SSZMediaResult();
        result.setJobId(job.getJobId());
        // Ending before finish matters: the destruction that finish causes arrives after
        // unregistering, so the job is not ended again with null.
        end(result);
        event.activity.finish();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change destroys the album only to recreate it, so it is not taken as a
        // close.
        if (isJobAlbum(activity) && !activity.isChangingConfigurations()) {
            end(null);
        }
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
