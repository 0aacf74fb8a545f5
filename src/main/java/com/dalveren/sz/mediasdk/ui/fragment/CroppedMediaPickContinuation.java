/*
 * Hands a cropped pick to the album as a MediaAlbumClickEvent on the default EventBus. The event
 * carries the media, the fragment's fromSource, added set to true and the hosting activity.
 */
package com.dalveren.sz.mediasdk.ui.fragment;

import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent;
import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import org.greenrobot.eventbus.EventBus;

import bolts.Continuation;
import bolts.Task;

/** On the main thread: the cropped media is handed on as the album's pick of the page's source. */
public final class CroppedMediaPickContinuation implements Continuation<SSZLocalMedia, Void> {
    private final SSZMediaAlbumSingleChoiceFragment fragment;

    public CroppedMediaPickContinuation(SSZMediaAlbumSingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Void then(Task<SSZLocalMedia> task) {
        // A null media or a fragment no longer in an activity ends the step without posting, so no
        // event carries either as null.
        if (task.getResult() == null || fragment.getActivity() == null) {
            return null;
        }
        MediaAlbumClickEvent event = new MediaAlbumClickEvent();
        event.localMedia = task.getResult();
        event.source = fragment.fromSource;
        event.added = true;
        event.activity = fragment.getActivity();
        EventBus.getDefault().post(event);
        // The chain gets nothing onward from this step.
        return null;
    }
}
