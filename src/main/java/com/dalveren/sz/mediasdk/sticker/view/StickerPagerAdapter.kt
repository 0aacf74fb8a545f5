/*
 * Builds pages from the view model's tab list, which is read again on each count, title or item
 * call, and only the shown page is resumed. Pages are added and removed through instantiateItem
 * and destroyItem, and itemMap follows both.
 */
package com.dalveren.sz.mediasdk.sticker.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.dalveren.sz.mediasdk.sticker.viewmodel.StickerPickerViewModel

/** The sticker picker's pages, one per tab of the view model; the live pages are kept by position. */
class StickerPagerAdapter(fm: FragmentManager, private val viewModel: StickerPickerViewModel) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * A page is here from its instantiation until its destruction, so a position whose page was
     * destroyed has no entry and lookups must allow null.
     */
    val itemMap = HashMap<Int, Fragment>()

    override fun getCount(): Int = viewModel.getTabCount()

    override fun getItem(position: Int): Fragment = SSZStickerPickerFragment.newInstance(viewModel.getTabModel(position).id)

    override fun getPageTitle(position: Int): CharSequence = viewModel.getTabModel(position).name

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        itemMap[position] = fragment
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        itemMap.remove(position)
        super.destroyItem(container, position, item)
    }
}
