package com.dalveren.sz.mediasdk.editpage.multimediafilesv2;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * Notified when music is picked, with its info, or cleared, and when the multi-photo pager turns.
 */
public interface MultimediaFilesListener {
    void onMusicCleared();

    void onMusicSelected(MusicInfo musicInfo);

    /** The multi-photo pager shows another page; a listener that does not follow the pages ignores it. */
    default void onMultimediaPageSelected(int position) {
    }
}
