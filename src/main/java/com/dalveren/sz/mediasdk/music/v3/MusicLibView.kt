package com.dalveren.sz.mediasdk.music.v3

import com.dalveren.sz.mediasdk.data.MusicInfo

/**
 * A page of the v3 music library that shows music rows through a [MusicListAdapter].
 */
interface MusicLibView {
    /** Hears a row of the music list: its taps and its music's loading and playing. */
    interface MusicItemCallback {
        fun onPanelClosed()

        /** The row's "use" was tapped ([isSelected]) for the music at [position]. */
        fun onMusicSelected(position: Int, musicInfo: MusicInfo, isSelected: Boolean)

        /** The row's play button was tapped. */
        fun onPlayToggle(position: Int, musicInfo: MusicInfo)

        fun onMusicPlaying(musicInfo: MusicInfo, position: Int)

        /** The row was tapped to try the music ([startLoading]), or its loading ended. */
        fun onMusicLoadingChanged(position: Int, musicInfo: MusicInfo, startLoading: Boolean)
    }
}
