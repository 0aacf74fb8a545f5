package com.dalveren.video.feedvideolibrary.upload.model

/** What is told of a video when its upload certificate is asked for. */
class UploadParams {
    var width = 0
    var height = 0
    var fps = 0
    var duration = 0
    var bitrate = 0
}
