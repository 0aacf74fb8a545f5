package com.dalveren.video.feedvideolibrary.upload.bean

import androidx.annotation.Keep

/** The signature the editor gave a video for its upload; carried with the video to the upload. */
@Keep
open class UploadSignatureInfo
