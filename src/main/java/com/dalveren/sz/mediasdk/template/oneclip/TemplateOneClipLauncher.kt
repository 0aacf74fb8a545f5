/*
 * Opens a session for the template, reports loading first when asked, then ends on either the
 * failed state or the template-fetched state.
 */
package com.dalveren.sz.mediasdk.template.oneclip

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.template.TemplateProcessorHolder
import com.dalveren.sz.mediasdk.template.oneclip.interceptors.OneClipStateListener

/**
 * Makes a one-clip video of the picked media through the template engine: the page shows its
 * loading (state 1); without the engine's processor the run fails (state 7).
 */
class TemplateOneClipLauncher(
    private val config: SSZMediaGlobalConfig?,
    private val mediaList: List<SSZLocalMedia>?,
    private val listener: OneClipStateListener
) {
    fun start(subPageName: String, showLoading: Boolean, musicInfo: MusicInfo?, templateId: String?,
              templateType: String?): TemplateOneClipSession {
        val session = TemplateOneClipSession(templateId, templateType)
        if (showLoading) listener.onStateChanged(1)
        // A null or empty media list fails the same way as a missing processor; the session is
        // still returned, with isTemplateReady left false.
        if (mediaList.isNullOrEmpty() || TemplateProcessorHolder.processor == null) {
            MediaLogger.info("TemplateOneClipLauncher", "no template processor, job=${config?.jobId} from=$subPageName")
            listener.onStateChanged(7)
            return session
        }
        // Only this path marks the session ready, so callers can tell success from failure by that
        // flag.
        session.isTemplateReady = true
        listener.onStateChanged(3)
        return session
    }
}
