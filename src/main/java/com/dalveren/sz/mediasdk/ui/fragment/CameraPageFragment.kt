package com.dalveren.sz.mediasdk.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.ui.fragment.mediatake.SSZMediaTakeFragment
import com.dalveren.sz.mediasdk.ui.inter.IToastCallback

/**
 * The take page's camera page (the pager's first page): the take fragment over the whole page, a
 * bottom container laid to the page region, and a placeholder shown while the region is applied.
 */
class CameraPageFragment : Fragment() {
    /** A template page shown over the take page. */
    interface TemplatePage {
        val isResumed: Boolean

        fun hasSubPage(): Boolean

        fun closeSubPage()

        fun handleBack(from: Int): Boolean

        fun exitTemplate()

        fun applyRegion(region: AdaptRegion)
    }

    @JvmField
    var takeFragment: SSZMediaTakeFragment? = null

    @JvmField
    var templateFragment: TemplatePage? = null

    @JvmField
    var toastCallback: IToastCallback? = null

    @JvmField
    var bottomContainer: FrameLayout? = null

    lateinit var placeholderView: View

    private var selectedPage = 0
    private var takeContainerId = View.NO_ID

    /** The sub page shown, as the tracking names it. */
    val pageName: String
        get() = SSZMediaTakeFragment::class.java.simpleName

    /** Makes the take fragment, so the page can hand it its callbacks before it is shown. */
    fun preloadPages() {
        if (takeFragment == null) {
            val restored = if (isAdded) {
                childFragmentManager.fragments.filterIsInstance<SSZMediaTakeFragment>().firstOrNull()
            } else {
                null
            }
            val fragment = restored ?: SSZMediaTakeFragment().apply { arguments = this@CameraPageFragment.arguments }
            takeFragment = fragment
        }
        takeFragment!!.toastCallback = toastCallback
    }

    /** Shows the page's sub page: 0 the take page. */
    fun selectPage(index: Int) {
        selectedPage = index
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val takeContainer = FrameLayout(requireContext())
        takeContainer.id = View.generateViewId()
        takeContainerId = takeContainer.id
        root.addView(takeContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val bottom = FrameLayout(requireContext())
        root.addView(bottom, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
        bottomContainer = bottom
        val placeholder = View(requireContext())
        placeholder.visibility = View.GONE
        root.addView(placeholder, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        placeholderView = placeholder
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preloadPages()
        if (selectedPage == 0 && !takeFragment!!.isAdded) {
            childFragmentManager.beginTransaction().replace(takeContainerId, takeFragment!!).commitNow()
        }
    }

    /** The region is laid out: the placeholder goes. */
    fun onRegionApplied() {
        placeholderView.visibility = View.GONE
    }
}
