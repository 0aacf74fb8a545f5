package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Closes the album page opened to add clips (`SSZMediaAlbumAddClipActivity`).
 */
@Keep
class CloseAddClipEvent
