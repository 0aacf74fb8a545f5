package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted on the bus to have the edit pages reset their preloaded snapshot.
 */
@Keep
class PreloadTask
