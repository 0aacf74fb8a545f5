package com.dalveren.live.livewrapper.anchor.data

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

/** The streamer's live set-up as the live server gives it (key `live_config`); any field may be missing. */
@Keep
data class MergeCreatorLiveConfigData(
    val title: String? = null,
    val sub_title: String? = null,
    val description: String? = null,
    val cover_url: String? = null,
    val item_cnt: Int? = null,
    val reminder_id: Long? = null,
    val is_reminder_manager: Boolean? = null,
    val is_sub_account: Boolean? = null
) : BaseBean(), Serializable
