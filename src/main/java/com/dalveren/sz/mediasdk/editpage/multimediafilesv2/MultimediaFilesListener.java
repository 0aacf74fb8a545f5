package com.dalveren.sz.mediasdk.editpage.multimediafilesv2;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * Notified when music is picked, with its info, or cleared.
 */
public interface MultimediaFilesListener {
    void onMusicCleared();

    void onMusicSelected(MusicInfo musicInfo);
}
