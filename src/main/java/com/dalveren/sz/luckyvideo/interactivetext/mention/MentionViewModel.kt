package com.dalveren.sz.luckyvideo.interactivetext.mention

import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData

/** The mention page's rows: its section headers and users, as last submitted. */
class MentionViewModel private constructor() {
    var mentions: List<MentionData> = ArrayList()
        private set

    fun recentMentions(): List<MentionData>? = RecentMentionManager.instance.getRecentMentions()

    /** Keeps the rows, then tells the page they are in. */
    fun submit(list: List<MentionData>, callback: Runnable) {
        mentions = list
        callback.run()
    }

    companion object {
        val instance = MentionViewModel()
    }
}
