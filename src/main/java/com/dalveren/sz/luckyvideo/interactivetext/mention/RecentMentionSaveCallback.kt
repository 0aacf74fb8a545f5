package com.dalveren.sz.luckyvideo.interactivetext.mention

import com.dalveren.sz.bizcommon.logger.InteractionLogger
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData

/** Logs how many recent mentions the page's module kept. */
class RecentMentionSaveCallback : RecentMentionManager.SaveCallback {
    override fun onSaved(mentions: List<MentionData>) {
        InteractionLogger.logWithTag("RecentListModule", "saved ${mentions.size} recent mentions")
    }
}
