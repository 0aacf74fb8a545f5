/*
 * Kept, member-less event class; its companion holds only a nullable perfEntry field.
 */
package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z

@Keep
class MediaPresetUpdateEvent {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
