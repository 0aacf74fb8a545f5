/*
 * Photo request settings whose every field has a default, so a request with no arguments still
 * builds.
 */
package com.dalveren.multifunctionalcamera.react.protocol

data class TakePhotoRequestConfig(
    val flashMode: Int = 0,
    val facingMode: Int = 0,
    val output: ImgOutputData =
        ImgOutputData(),
    val saveToDeviceAlbum: Boolean = false,
    val preferredDeviceOrientation: Int = 0
)
