package com.dalveren.sz.mediasdk.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.dalveren.sz.szwidget.roboto.RobotoButton
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** View binding of the product list's no-data view (by hand, as the generator makes it). */
class ProductEmptyViewBinding(
    private val rootView: LinearLayout,
    @JvmField val btnRetry: RobotoButton,
    @JvmField val ivNoData: ImageView,
    @JvmField val tvNoDataSubTitle: RobotoTextView,
    @JvmField val tvNoDataTitle: RobotoTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
