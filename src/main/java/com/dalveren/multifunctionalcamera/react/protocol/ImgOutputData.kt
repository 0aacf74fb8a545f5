package com.dalveren.multifunctionalcamera.react.protocol

/**
 * The output wanted of a photo (the request's "output").
 */
class ImgOutputData
