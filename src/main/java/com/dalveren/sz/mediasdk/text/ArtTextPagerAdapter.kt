package com.dalveren.sz.mediasdk.text

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dalveren.sz.mediasdk.text.bean.ArtTextTab

/**
 * The pages of the art text panel, one a tab: the art tab (index 0) is an [SSZTextArtFragment] on the panel's job,
 * the style tab (index 2) an [ArtTextStyleFragment], the others [ArtTextFragment]s, each opened on the panel's
 * current text.
 */
class ArtTextPagerAdapter(
    val jobId: String,
    val prePage: String,
    private val editView: SSZArtTextEditView,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val tabs = ArrayList<ArtTextTab>()
    private val pages = LinkedHashMap<Int, Fragment>()

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title

    override fun getItem(position: Int): Fragment {
        if (tabs[position].index == 0) {
            val page = SSZTextArtFragment()
            page.arguments = Bundle().apply {
                putString("jobId", jobId)
                putString("prepage", prePage)
            }
            page.setArtTextListener(editView)
            return page
        }
        val fragment = if (tabs[position].index == 2) ArtTextStyleFragment() else ArtTextFragment()
        fragment.applyEditInfo(editView.textEditInfo, editView.actionType)
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        pages[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        pages.remove(position)
        super.destroyItem(container, position, item)
    }

    /**
     * The pages made so far, in tab order.
     */
    fun fragments(): List<Fragment> = pages.toSortedMap().values.toList()
}
