package com.dalveren.sz.mediasdk.dependency

import androidx.annotation.Keep

/**
 * Posted on the EventBus once a resource that effects depend on (an algorithm model, by its key) is loaded.
 */
@Keep
class ResourceLoadedEvent {
    var source: Int = 0
    var algoKey: String? = null
}
