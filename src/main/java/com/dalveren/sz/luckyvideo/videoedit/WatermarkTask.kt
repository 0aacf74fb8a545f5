package com.dalveren.sz.luckyvideo.videoedit

import com.dalveren.sz.luckyvideo.share.data.ShareVideoData
import com.dalveren.sz.luckyvideo.share.util.VideoWatermarkHelper
import org.json.JSONObject

/**
 * Tells the page where the post's watermarked video lies in the share cache
 * (`LuckyVideoAddVideoWatermark`: `code` 0 with `path` and the share data, else 1 and the reason).
 */
class WatermarkTask(
    private val module: LuckyVideoUtilsModule,
    private val data: ShareVideoData,
    helper: VideoWatermarkHelper
) : VideoWatermarkHelper.Callback {
    override fun onSuccess(path: String) {
        PreloadTask.sendToPage(EVENT, JSONObject().put("code", 0).put("path", path)
            .put("data", module.createShareData(data.postId, data.username, 1)).toString())
    }

    override fun onFailure(message: String) {
        PreloadTask.sendToPage(EVENT, JSONObject().put("code", 1).put("message", message)
            .put("postId", data.postId).toString())
    }

    companion object {
        const val EVENT = "LuckyVideoAddVideoWatermark"
    }
}
