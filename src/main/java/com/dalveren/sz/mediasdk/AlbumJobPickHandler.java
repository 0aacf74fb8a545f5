package com.dalveren.sz.mediasdk;

import android.net.Uri;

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
 * callbacks as its exported file (a file uri), then the page's end, and the album closes.
 */
public class AlbumJobPickHandler {
    private final SSZMediaJob job;

    public AlbumJobPickHandler(SSZMediaJob job) {
        this.job = job;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaAlbumClickEvent(MediaAlbumClickEvent event) {
        SSZLocalMedia media = event.localMedia;
        if (!event.isSelectSuccess() || media == null || !(event.activity instanceof SSZMediaAlbumSingleChoiceActivity)
                || !job.getJobId().equals(((SSZMediaAlbumSingleChoiceActivity) event.activity).getJobId())) {
            return;
        }
        EventBus.getDefault().unregister(this);
        SSZMediaResultFile file = new SSZMediaResultFile();
        file.isVideo = media.isVideo();
        file.compressedUri = Uri.fromFile(new File(media.getPath())).toString();
        job.mediaDidCompleteCompress(file, 0);
        SSZMediaResult result = new SSZMediaResult();
        result.setJobId(job.getJobId());
        job.mediaDidCompleteFromPage(result);
        event.activity.finish();
    }
}
