package com.dalveren.video.feedvideolibrary.upload.model

/** The end of a video upload: code 0 and where the video and its cover now are, or the error codes. */
class UploadResult(val code: Int, val subCode: Int) {
    var serverId = ""
    var videoUrl = ""
    var coverUrl = ""
    var videoId = ""
    var vid = ""
    var playDomain = ""
}
