package com.dalveren.sz.luckyvideo.common.utils

/** The lock under which the video plug-in's install status is asked. */
object DynamicSdkUtils
