package com.dalveren.sz.luckyvideo.mediasdk.datasource

/** The resource server's answer wrapping its data of type [T]; no caller reads a member of it. */
class ResourceResponse<T>
