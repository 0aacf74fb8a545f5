package com.dalveren.sz.mediasdk.ui.activity

import android.app.Activity
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams

/**
 * The single media editor's entrance. Its page is the multiple edit page, which edits one media as
 * well: the media taken or picked (with the trim chosen and the music) open there.
 */
class SSZMediaEditActivity {
    companion object {
        @JvmStatic
        fun start(activity: Activity?, params: EditMediaParams?, globalConfig: SSZMediaGlobalConfig?) {
            if (activity == null || params == null || globalConfig == null) return
            val media = ArrayList<SSZLocalMedia>()
            for (entity in params.mediaArrayList) {
                val local = SSZLocalMedia()
                local.path = entity.path
                local.pictureType = entity.pictureType
                local.duration = entity.duration
                media.add(local)
            }
            SSZMultipleEditActivity.start(activity, media, globalConfig, null, params.routeSubPageName ?: "")
        }

        @JvmStatic
        fun start(activity: Activity?, media: ArrayList<SSZLocalMedia>?, globalConfig: SSZMediaGlobalConfig?,
                  trimVideoParams: TrimVideoParams?, musicInfo: MusicInfo?, subPageName: String) {
            if (activity == null || media == null || globalConfig == null) return
            SSZMultipleEditActivity.start(activity, media, globalConfig, musicInfo, subPageName)
        }
    }
}
