package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.JsonElement

/**
 * The "activeConfig" prop: the camera mode and that mode's config.
 */
class MultiFunCameraRequest(val mode: Int, val config: JsonElement?)
