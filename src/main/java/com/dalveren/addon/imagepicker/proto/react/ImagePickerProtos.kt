package com.dalveren.addon.imagepicker.proto.react

/** A pick or a photo; the page names nothing more. */
class PickImageRequest

/** [status] 1 with the image's [uri], or 0 when the user cancelled or the image could not be had. */
class PickImageResponse(val status: Int, val uri: String? = null)

/** The newest image of the device's gallery added within [maxAgeSeconds] (60 by default: a guess). */
class RecentImageRequest(val maxAgeSeconds: Long = 60)

/** The recent image's [uri], or none. */
class RecentImageResponse(val uri: String?)
