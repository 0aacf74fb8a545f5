package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted when the edit page's media resources (fonts, sticker files) have loaded, so that the
 * stickers drawn with them are laid out again.
 */
@Keep
class SSZMediaResourceLoadEvent
