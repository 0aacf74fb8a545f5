package com.dalveren.app.ui.chat2.rrorder

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.br.R

/**
 * The buyer's orders that a return or refund can be asked for from a chat: the ids, flow type, card
 * label and notification flag are set from RREligibleOrdersActivity_'s extras before onCreate.
 */
open class RREligibleOrdersBaseActivity : AppCompatActivity(), RREligibleOrdersView {
    @JvmField var buyerId = 0L
    @JvmField var shopId = 0L
    @JvmField var convId = 0L
    @JvmField var flowType = 0
    @JvmField var msgId = 0L
    @JvmField var cardLabel = 0
    @JvmField var isFromNoti = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chat_rr_eligible_orders_activity)
    }

    override fun showLoading() {
        findViewById<View>(R.id.rr_orders_loading).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.rr_orders_list).removeAllViews()
    }

    override fun showEligibleOrders(list: List<RREligibleOrderItem>) {
        findViewById<View>(R.id.rr_orders_loading).visibility = View.GONE
        val orders = findViewById<LinearLayout>(R.id.rr_orders_list)
        orders.removeAllViews()
        list.forEach { orders.addView(TextView(this).apply { text = it.orderSn }) }
    }
}
