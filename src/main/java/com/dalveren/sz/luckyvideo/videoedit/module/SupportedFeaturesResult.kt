package com.dalveren.sz.luckyvideo.videoedit.module

/** The module's answer to the page's supported features; it has nothing to add. */
class SupportedFeaturesResult
