/*
 * Brings a live audience activity back to the front when its lifecycle resumes while it is in
 * picture-in-picture mode. The observer holds one activity reference and reacts only to ON_RESUME.
 * If the page parameters allow player reuse and the reuse experiment flag is on, every live video
 * in the shared registry is first marked to keep its player, and only then is the activity
 * re-launched.
 */
package com.dalveren.live.livestreaming.audience.activity;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalveren.live.livestreaming.audience.ReportFilter;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.rn.livevideo.RnLiveVideo;
import com.dalveren.live.utils.LiveVideoRegistry;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationObserver implements LifecycleObserver {

    /**
     * May be null, in which case onForeground does nothing.
     */
    public LiveStreamingAudienceActivity activity;

    public ApplicationObserver(LiveStreamingAudienceActivity act) {
        this.activity = act;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onForeground() {
        if (activity != null) {
            // Both must hold: the system reports PiP mode and the activity's own pipEntered flag
            // is set.
            boolean isPipEnter = activity.isInPipMode() && activity.pipEntered;

            if (isPipEnter) {
                AudiencePageParams current = activity.pageParams;
                boolean isStickyValid = false;
                if (current != null) {
                    // With null page params isStickyValid stays false, so no videos get marked for
                    // reuse.
                    isStickyValid = ReportFilter.canReusePlayer(current.getSource(), current.shouldReusePlayer);
                }
                if (isStickyValid && AbTestConfig.pipPlayerReuseEnabled) {
                    // mark every registered RN video so it keeps its player
                    LiveVideoRegistry registry = LiveVideoRegistry.getInstance();
                    CopyOnWriteArrayList<WeakReference<RnLiveVideo>> videos = registry.videos;
                    if (videos != null && !videos.isEmpty()) {
                        // A copy-on-write list tolerates registrations during iteration;
                        // references whose targets were collected give null and are skipped.
                        for (WeakReference<RnLiveVideo> reference : registry.videos) {
                            RnLiveVideo video = reference != null ? reference.get() : null;
                            if (video != null) {
                                video.reusePlayer = true;
                            }
                        }
                    }
                }

                try {
                    Intent intent = new Intent(activity, LiveStreamingAudienceActivity.class);
                    // REORDER_TO_FRONT moves the existing instance forward instead of stacking a
                    // new one; any Throwable from the launch is swallowed so the resume callback
                    // never fails.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                }catch (Throwable ignored){}
            }
        }
    }
}
