/*
 * Serializable guidance data: a gender code and optional guidance image strings, both with private
 * setters, so outside code only reads what deserialization restores.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

@Keep
class SSZMediaFittingGuidanceInfo : Serializable {
    var gender = 0
        private set
    var guidanceImage: List<String>? = null
        private set

    companion object {
        private const val serialVersionUID = 57291284432L

        @JvmField
        var perfEntry: IAFz3z? = null

    }
}
