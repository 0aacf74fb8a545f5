package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.sdk.bean.a
import java.io.Serializable

@Keep
class Page() : a(), Serializable {
    @SerializedName("page_context")
    var pageContext: String? = ""

    /**
     * The type is nullable, so it can hold null as well as true or false.
     */
    @SerializedName("has_more")
    var hasMore: Boolean? = false

}
