package com.dalveren.sz.luckyvideo.interactivetext.mention

import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionEntity

/** The users a post mentioned, kept as the mention page's recent mentions. */
object MentionHistoryManager {
    @JvmStatic
    val store: Store? = Store()

    class Store {
        fun save(mentions: List<MentionEntity>) {
            RecentMentionManager.instance.saveRecentMentions(mentions.filterIsInstance<MentionData>(), null)
        }
    }

    /** The new mentions first, then the recent ones, each user once. */
    @JvmStatic
    fun merge(mentions: List<MentionEntity>): List<MentionEntity> {
        val merged = ArrayList<MentionEntity>(mentions)
        merged.addAll(RecentMentionManager.instance.getRecentMentions())
        return merged.distinctBy { if (it is MentionData) it.userId else it }
    }
}
