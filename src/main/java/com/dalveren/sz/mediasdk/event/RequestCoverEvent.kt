package com.dalveren.sz.mediasdk.event

/** Asks the page for the video's timeline thumbnails (the art duration view has none yet). */
class RequestCoverEvent
