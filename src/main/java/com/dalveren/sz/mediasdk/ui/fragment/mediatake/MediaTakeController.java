package com.dalveren.sz.mediasdk.ui.fragment.mediatake;

import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.ui.view.music.MusicInfoProviderImpl;

/**
 * The take page's controller: the music provider tells it the music chosen for the take.
 */
public class MediaTakeController {

    /** Told the take's music after the camera's duration check; null when none is kept. */
    public interface MusicCallback extends MusicInfoProviderImpl.ResultListener {
        void onMusicResult(MusicInfo musicInfo);
    }
}
