package com.dalveren.sz.mediasdk.editpage.multimediafiles

import android.util.SparseArray
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity

/**
 * The multi-file edit pager's pages: one video page for each media of the job. A page is made once for its
 * position and kept, so getItem gives the container the page that shows.
 */
class MediaFilesPagerAdapter(
    fragmentManager: FragmentManager,
    private val jobId: String,
    private val viewModel: SSZEditPageViewModel?
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var data: ArrayList<SSZEditPageMediaEntity?> = ArrayList()
    private val pages = SparseArray<BaseMediaFilePageFragment>()

    fun setData(data: ArrayList<SSZEditPageMediaEntity?>) {
        this.data = data
        pages.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): BaseMediaFilePageFragment {
        pages[position]?.let { return it }
        val composeEntity = EditPageManager.getInstance().getComposeEntity(jobId)
        val page = SSZSingleVideoSingleEditPageFragment()
        page.pageArguments = BaseMediaFilePageFragment.PageArguments(
            position,
            jobId,
            composeEntity,
            data.getOrNull(position),
            composeEntity?.let { ComposeDataAdapter(it, position) }
        )
        pages.put(position, page)
        return page
    }

    /** The pages made so far, by position. */
    fun forEachPage(action: (Int, BaseMediaFilePageFragment) -> Unit) {
        for (i in 0 until pages.size()) {
            action(pages.keyAt(i), pages.valueAt(i))
        }
    }
}
