package com.dalveren.sz.mediasdk.data

/**
 * The music library's tabs as its server answers them: `{"tabs":[{"id":..,"name":..,"type":..}]}`.
 * A tab of type 1 is a music list that also shows the recently used music.
 */
class SSZMusicTabResponse(val tabs: List<TabInfo>?) {
    class TabInfo(val id: String, val name: String, val type: Int)
}
