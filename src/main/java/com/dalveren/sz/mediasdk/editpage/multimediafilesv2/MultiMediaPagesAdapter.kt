package com.dalveren.sz.mediasdk.editpage.multimediafilesv2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity

/**
 * The multi-photo pager's pages: one photo page for each sub entity of the job. A page is known by its sub
 * entity, so new pages (a refresh) make new fragments; each made page is kept in fragments under its key until
 * it is destroyed, and getPageAt gives the container the one at a position.
 */
class MultiMediaPagesAdapter(
    activity: FragmentActivity,
    private val jobId: String,
    private val viewModel: SSZEditPageViewModel?,
    private val callback: IAdapterCallback
) : FragmentStateAdapter(activity) {

    var pages: ArrayList<SSZEditPageComposeEntity> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @JvmField
    val fragments = HashMap<Long, BaseEditPageFragment>()

    override fun getItemCount(): Int = pages.size

    override fun getItemId(position: Int): Long = System.identityHashCode(pages[position]).toLong()

    override fun containsItem(itemId: Long): Boolean = pages.any { System.identityHashCode(it).toLong() == itemId }

    override fun createFragment(position: Int): Fragment {
        val key = getItemId(position)
        val page = SSZSinglePictureSingleEditPageFragmentV2()
        page.pageInfo = BaseEditPageFragment.PageInfo(jobId, position, pages[position])
        page.viewModel = viewModel
        page.cacheKey = key
        page.cache = this
        // A page whose renderable is loaded is ready: the container starts its carousel then.
        page.pageListener = object : BaseEditPageFragment.PageListener {
            override fun onRenderableLoaded() {
                callback.notifyEditPageReadyStatus()
            }
        }
        fragments[key] = page
        return page
    }

    fun getPageAt(index: Int): BaseEditPageFragment? =
        if (index in pages.indices) fragments[getItemId(index)] else null

    /** The photo page at a position, for the compose view. */
    fun getPage(index: Int): SSZSinglePictureSingleEditPageFragmentV2? =
        getPageAt(index) as? SSZSinglePictureSingleEditPageFragmentV2
}
