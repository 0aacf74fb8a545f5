package com.dalveren.sz.mediasdk.productclip.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalveren.sz.mediasdk.productclip.MediaList
import com.dalveren.sz.mediasdk.productclip.fragment.RemotePreviewPage

/**
 * The remote preview's pages, one per clip. Item ids start at [itemIdOffset], so a new list with
 * a flipped offset makes the pager build every page anew.
 */
class RemotePreviewAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    var mediaList: MediaList? = null
    var itemIdOffset = 0

    override fun createFragment(position: Int): Fragment = RemotePreviewPage().apply {
        arguments = Bundle().apply {
            putParcelable("media", mediaList?.get(position))
            putInt("KEY_POSITION", position)
        }
    }

    override fun getItemCount(): Int = mediaList?.size ?: 0

    override fun getItemId(position: Int): Long = (itemIdOffset + position).toLong()

    override fun containsItem(itemId: Long): Boolean = itemId - itemIdOffset in 0 until itemCount

    /** The page shown at [position], if the pager has made it (the adapter tags pages "f" + item id). */
    fun fragmentAt(position: Int): Fragment? =
        activity.supportFragmentManager.findFragmentByTag("f" + getItemId(position))
}
