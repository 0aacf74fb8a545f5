package com.dalveren.sz.luckyvideo.publishvideo.draft.module

/** One page of the draft box as the React page reads it: the drafts and how many they are. */
class DraftBoxData {
    var count: Int = 0
    var list: List<DraftBoxItem> = ArrayList()
}
