/*
 * Hand-written view binding for the choose-the-products page. The constructor takes the root
 * ConstraintLayout and each child view already found, and exposes the children as @JvmField fields
 * so Java callers read them as plain fields. The no-data area is itself a nested
 * ProductEmptyViewBinding rather than a single view. getRoot returns the layout that the rest
 * hangs from.
 */
package com.dalveren.sz.mediasdk.databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaProductListBottomBarView
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** View binding of the choose-the-products page's layout (by hand, as the generator makes it). */
class ActivityChooseProductBinding(
    private val rootView: ConstraintLayout,
    @JvmField val bbvProductList: MediaProductListBottomBarView,
    @JvmField val etSearch: RobotoEditText,
    @JvmField val ivBack: ImageView,
    @JvmField val ivClearKeyword: ImageView,
    @JvmField val ivInfo: ImageView,
    @JvmField val llNoData: ProductEmptyViewBinding,
    @JvmField val lvLoading: SSZMediaLoadingView,
    @JvmField val rlTopBar: RelativeLayout,
    @JvmField val rvProductList: RecyclerView,
    @JvmField val tvTitle: RobotoTextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
