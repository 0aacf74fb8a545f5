/*
 * Mutable holder for one video being published: local paths, stream metadata, and the URLs, IDs
 * and signature info tied to upload, with every field starting empty, zero, false or null.
 */
package com.dalveren.sz.publish.data

import androidx.annotation.Keep
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo

@Keep
open class Video {

    var videoWaterMarkStorePath = ""
    var waterMarkImageUrl = ""
    var videoPath = ""
    var coverPath = ""
    var size = 0
    /**
     * These metadata fields are nullable yet start at 0, so readers must handle both null and
     * zero.
     */
    var videoW: Int? = 0
    var videoH: Int? = 0
    var fps: Int? = 0
    var duration: Int? = 0
    var vbitrate: Int? = 0
    var videoUrl = ""
    var coverUrl = ""
    var videoUploadMd5 = ""  //上传文件的md5值
    var videoID = ""
    var videoFileId = ""
    var videoSignatureInfo: UploadSignatureInfo? = null
    var isOriginalVideo = false
    var serverId = ""
    var playDomain = ""
    var videoUploadChannel = 0
    var format = ""
    var isOriginalVideoHRD = false
    var isHDR = false

    override fun toString(): String {
        return "Video(videoWaterMarkStorePath='$videoWaterMarkStorePath', waterMarkImageUrl='$waterMarkImageUrl', videoPath='$videoPath', coverPath='$coverPath', size=$size, videoW=$videoW, videoH=$videoH, fps=$fps, duration=$duration, vbitrate=$vbitrate, videoUrl=$videoUrl, coverUrl='$coverUrl', videoUploadMd5='$videoUploadMd5', videoID='$videoID', videoFileId='$videoFileId', videoSignatureInfo=$videoSignatureInfo, isOriginalVideo=$isOriginalVideo, serverId='$serverId', playDomain='$playDomain', videoUploadChannel=$videoUploadChannel, format='$format')"
    }
}
