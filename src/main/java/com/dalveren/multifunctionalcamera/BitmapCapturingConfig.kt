package com.dalveren.multifunctionalcamera

/**
 * How a scan keeps the frames it scanned (the request's "output"); the camera that would fill it is
 * not in this build, so it carries no settings.
 */
class BitmapCapturingConfig
