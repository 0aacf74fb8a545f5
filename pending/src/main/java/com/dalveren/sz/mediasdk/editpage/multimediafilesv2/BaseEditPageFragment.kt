package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.player.SSZFilterInfo

/**
 * One photo page of the multi-photo pager: it edits the sub entity at pageInfo.position. The pager adapter fills
 * pageInfo and pageListener when it makes the page; the container hands it the filter and the edit panel's state.
 */
abstract class BaseEditPageFragment : Fragment() {

    /** The page's job, position and sub entity (its media is the sub entity's first one). */
    class PageInfo(
        @JvmField val jobId: String = "",
        @JvmField val position: Int = 0,
        @JvmField val composeEntity: SSZEditPageComposeEntity? = null
    ) {
        val mediaEntity: SSZEditPageMediaEntity?
            get() = composeEntity?.medias?.firstOrNull()
    }

    /** What a page tells the adapter. */
    interface PageListener {
        fun onRenderableLoaded()
    }

    var pageInfo: PageInfo = PageInfo()

    var pageListener: PageListener? = null

    abstract fun clearPageStates()

    abstract fun applyFilter(filterInfo: SSZFilterInfo?)

    abstract fun onEditPanelShow()

    abstract fun onEditPanelHide()
}
