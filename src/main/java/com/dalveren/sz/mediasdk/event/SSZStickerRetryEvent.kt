package com.dalveren.sz.mediasdk.event

/** Asks the open sticker picker to load again the pages that failed. */
class SSZStickerRetryEvent
