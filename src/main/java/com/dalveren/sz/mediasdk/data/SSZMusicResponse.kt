package com.dalveren.sz.mediasdk.data

/**
 * A music list as the music library answers it: [MusicItem] holds the tracks of one tab.
 */
class SSZMusicResponse {
    class MusicItem(val list: List<MusicInfo>)
}
