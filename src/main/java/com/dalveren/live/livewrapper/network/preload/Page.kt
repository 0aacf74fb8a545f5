/*
 * Carries a page_context string and a nullable has_more flag.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
class Page() : BaseBean(), Serializable {
    @SerializedName("page_context")
    var pageContext: String? = ""

    /**
     * The Boolean is nullable, so readers must treat null separately from false.
     */
    @SerializedName("has_more")
    var hasMore: Boolean? = false

}
