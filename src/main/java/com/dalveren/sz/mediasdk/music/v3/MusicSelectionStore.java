package com.dalveren.sz.mediasdk.music.v3;

import com.dalveren.sz.mediasdk.data.MusicInfo;

/**
 * The music last chosen or switched to on the music pages, for the pages that read it after them.
 */
public final class MusicSelectionStore {
    public static final Companion Companion = new Companion();
    private static final MusicSelectionStore INSTANCE = new MusicSelectionStore();

    private MusicInfo selectedMusic;

    private MusicSelectionStore() {
    }

    public synchronized MusicInfo getSelectedMusic() {
        return selectedMusic;
    }

    public synchronized void updateSelectedMusic(MusicInfo musicInfo) {
        selectedMusic = musicInfo;
    }

    public static final class Companion {
        private Companion() {
        }

        public MusicSelectionStore getInstance() {
            return INSTANCE;
        }
    }
}
