package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import androidx.annotation.Keep

/**
 * Posted when the album selection of a job changes from another page.
 */
@Keep
class AlbumPhotoChangeEvent(val jobId: String?)
