package com.dalveren.sz.mediasdk.editpage.multimediafiles

import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.player.SSZFilterInfo

/**
 * One page of the multi-file edit pager: it shows the media at pageArguments.pageIndex. The container hands the
 * shown page the view model's enhance and filter updates through onEnhance and onFilter.
 */
abstract class BaseMediaFilePageFragment : Fragment() {

    /** What the pager adapter gives the page when it makes it. */
    class PageArguments(
        @JvmField val pageIndex: Int = 0,
        @JvmField val jobId: String = "",
        @JvmField val composeEntity: SSZEditPageComposeEntity? = null,
        @JvmField val mediaEntity: SSZEditPageMediaEntity? = null,
        @JvmField val dataAdapter: EditPageDataAdapter? = null
    )

    var pageArguments: PageArguments = PageArguments()

    /** An enhance update (page index, media entity) is applied to this page's media. */
    var onEnhance: ((Pair<Int, SSZEditPageMediaEntity>) -> Unit)? = { applyEnhanceInfo(it.second) }

    /** A filter update is kept on this page's media entity. */
    var onFilter: ((SSZFilterInfo?) -> Unit)? = { pageArguments.mediaEntity?.filterInfo = it }

    abstract fun applyEnhanceInfo(pageEntity: SSZEditPageMediaEntity)

    abstract fun setPlayerMuted(mute: Boolean)
}
