package com.dalveren.sz.luckyvideo.videoedit

import android.os.Environment
import com.dalveren.app.sdk.modules.ReactViewFactory
import com.dalveren.sdk.Sdk
import com.dalveren.sz.bizcommon.AppContextHolder
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.mediastore.MediaStoreUtils
import com.dalveren.sz.luckyvideo.share.data.ShareVideoData
import com.dalveren.sz.luckyvideo.share.util.VideoWatermarkHelper
import com.facebook.react.modules.core.DeviceEventManagerModule
import org.json.JSONObject
import java.io.File

/**
 * Saves a readied post video to the gallery (the movies folder's `LuckyVideo/<post>.mp4`, put in the
 * media store) and tells the page (`LuckyVideoSaveVideo`: `code` 0 with the share data, else 1 and
 * the reason).
 */
class PreloadTask(
    private val module: LuckyVideoUtilsModule,
    private val data: ShareVideoData,
    helper: VideoWatermarkHelper
) : VideoWatermarkHelper.Callback {
    override fun onSuccess(path: String) {
        try {
            val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "LuckyVideo")
            val saved = File(path).copyTo(File(dir, data.postId + ".mp4"), overwrite = true)
            MediaStoreUtils.scanFile(AppContextHolder.getContext(), saved)
            sendToPage(EVENT, JSONObject().put("code", 0)
                .put("data", module.createShareData(data.postId, data.username, 1)).toString())
        } catch (e: Exception) {
            LuckyVideoUtilsModule.logInternalError(e)
            onFailure(e.toString())
        }
    }

    override fun onFailure(message: String) {
        sendToPage(EVENT, JSONObject().put("code", 1).put("message", message).put("postId", data.postId).toString())
    }

    companion object {
        const val EVENT = "LuckyVideoSaveVideo"

        /** Sends an event to the pages of the app's React instance; dropped while there is none. */
        @JvmStatic
        fun sendToPage(event: String, payload: String) {
            val context = (Sdk.Holder.reactModule as? ReactViewFactory)?.reactInstanceManager?.currentReactContext
            if (context == null) {
                Logger2.log("LuckyVideoUtilsModule", "no React instance for $event: $payload")
                return
            }
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(event, payload)
        }
    }
}
