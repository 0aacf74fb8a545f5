package com.dalveren.sz.mediasdk.dependency

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The resources (algorithm models, by key) that an effect needs before it can be used.
 */
@Keep
class DependencyResource : Serializable {

    @SerializedName("algo_keys")
    var algoKeys: List<String>? = null

    /** The resource of this key is one this effect needs. */
    fun isAvailable(algoKey: String?): Boolean = algoKey != null && algoKeys?.contains(algoKey) == true
}
