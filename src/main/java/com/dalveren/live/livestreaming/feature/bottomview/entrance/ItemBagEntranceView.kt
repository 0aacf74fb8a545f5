package com.dalveren.live.livestreaming.feature.bottomview.entrance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalveren.br.R

/** The item bag's entry of the bar's entrance row: its icon, name, product count and badge. */
class ItemBagEntranceView(context: Context) : ConstraintLayout(context), ISubView {

    class ViewBinding(val root: View) {
        val icon: ImageView = root.findViewById(R.id.iv_item_bag_icon)
        val name: TextView = root.findViewById(R.id.tv_item_bag_name)
        val count: TextView = root.findViewById(R.id.tv_item_bag_count)
        val badge: TextView = root.findViewById(R.id.tv_item_bag_badge)
    }

    val mViewBinding: ViewBinding

    init {
        LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_bottom_item_bag_entrance, this, true)
        mViewBinding = ViewBinding(this)
        id = View.generateViewId()
    }

    fun getBadgeView(): TextView = mViewBinding.badge

    /** The product count; the bag is shown while it is visible. */
    fun getProductView(): TextView = mViewBinding.count

    override fun refreshBadge() {
    }

    override fun refreshView() {
    }
}
