package com.dalveren.sz.mediasdk.album.preview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalveren.sz.mediasdk.album.preview.fragment.PreviewFragment
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository
import com.dalveren.sz.mediasdk.media.SSZLocalMedia

/**
 * The preview pager's adapter: one page fragment for each media of the repository.
 */
class ImageUiCallbackTask(
    private val activity: FragmentActivity,
    private val autoPlay: Boolean,
    private val jobId: String
) : FragmentStateAdapter(activity) {
    private var media: List<SSZLocalMedia> = emptyList()

    fun updateRepo(repo: PreviewRepository?) {
        media = repo?.mediaList ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = media.size

    override fun createFragment(position: Int): Fragment =
        PreviewFragment.newInstance(media[position], autoPlay, jobId)

    /** The page's fragment once the pager made it (the adapter tags it "f" and its item id). */
    fun getFragmentAt(position: Int): Fragment? =
        activity.supportFragmentManager.findFragmentByTag("f" + getItemId(position))
}
