/*
 * Provides a clickable entry on the anchor screen that opens the dashboard and remembers whether
 * it is open. A click calls setDashboardActive(true), which needs the host to be a
 * LiveStreamingAnchorActivity that is not finishing and has an anchor state. It then routes to the
 * dashboard with the session id and uid, shows dashboardView and records a tracking event.
 * onConfigReceived closes the dashboard when the config JSON carries a boolean "back" field. The
 * dashboardOpened flag makes repeated opens or closes no-ops.
 */
package com.dalveren.live.livestreaming.anchor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.br.R
import com.dalveren.live.livestreaming.anchor.LiveStreamingAnchorActivity
import com.dalveren.live.livestreaming.common.view.LSRobotoTextView
import com.dalveren.live.livestreaming.databinding.DashboardEntranceBinding
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper
import com.dalveren.live.livestreaming.route.LiveRouter
import com.dalveren.live.livestreaming.util.ListUtils
import com.dalveren.sdk.ShopeeSdk

class DashboardEntranceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    AnchorEventListener {
    /**
     * On first access this inflates the layout into this view and checks that three child views
     * exist, throwing an NPE otherwise. It then wraps the view itself in the binding.
     */
    private val viewBindingLazy: Lazy<DashboardEntranceBinding> = lazy {
        LayoutInflater.from(context).inflate(R.layout.live_streaming_layout_anchor_dashboard_entrance, this)
        fun <T : View> findRequiredView(id: Int): T = findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        findRequiredView<ImageView>(R.id.iv_dashboard_icon)
        findRequiredView<ImageView>(R.id.iv_dashboard_right_arrow)
        findRequiredView<LSRobotoTextView>(R.id.tv_dashboard_title)
        DashboardEntranceBinding(this)
    }
    private val mViewBinding: DashboardEntranceBinding by viewBindingLazy

    init {
        // This first binding access in init triggers the inflation, so the children exist before
        // the background and click listener are set.
        mViewBinding.root.setBackgroundResource(R.drawable.live_streaming_bg_dashboard_entrance)
        ShopeeSdk.setClickListener(mViewBinding.root) {
            setDashboardActive(true)
        }
    }

    private var dashboardOpened = false

    override fun onConfigReceived(jsonConfig: String?) {
        // A null or empty config, or JSON that is not an object, leaves json null, and nothing
        // happens.
        val json =
            jsonConfig?.takeIf { it.isNotEmpty() }?.let { JsonParser.parseString(it) } as? JsonObject
        // Either value of "back", true or false, leads to closing; only a missing field is
        // ignored.
        json?.get("back")?.asBoolean?.let {
            // post runs the close on the view's UI thread after the current message.
            post {
                setDashboardActive(false)
            }
        }
    }

    fun setDashboardActive(active: Boolean) {
        // runCatching discards any exception from the lookup, routing or show calls, and each
        // return@runCatching ends only this block.
        kotlin.runCatching {
            val activity = ListUtils.findActivity(context) as? LiveStreamingAnchorActivity ?: return@runCatching
            val liveStated = activity.takeIf { !ListUtils.isFinishing(it) } ?: return@runCatching
            if (active) {
                if (dashboardOpened) return@runCatching
                val anchorState = liveStated.anchorController?.anchorState ?: return@runCatching
                LiveRouter.openDashboard(
                    liveStated,
                    anchorState.sessionId,
                    anchorState.uid
                )
                // The flag is set only after openDashboard returns, so if routing throws it stays
                // false and a later click tries again.
                dashboardOpened = true
                liveStated.binding.dashboardView.show(true)
                TrackingHelper.trackEntrance(liveStated, "", "dashboard_icon")
            } else {
                if (dashboardOpened) {
                    dashboardOpened = false
                    liveStated.binding.dashboardView.hide()
                }
            }
        }
    }
}
