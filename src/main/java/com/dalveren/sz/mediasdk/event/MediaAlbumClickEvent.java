package com.dalveren.sz.mediasdk.event;

import android.app.Activity;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

/**
 * A media was ticked (added) or unticked in an album page opened from the entrance source.
 */
public class MediaAlbumClickEvent {
    public int source;
    public Activity activity;
    public SSZLocalMedia localMedia;
    public boolean added;
    public int position;

    /** Whether the pick went through: the media was added. */
    public boolean isSelectSuccess() {
        return added;
    }
}
