package com.dalveren.app.ui.home.native_home.utils.daily_discovery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.js.presenter.wrappedpresenter.DailyDiscoverPresenter
import com.dalveren.leego.vaf.virtualview.core.ViewBase
import org.json.JSONObject

/** The daily discovery items' feedback menu: one item's at a time, kept by DailyDiscoverPresenter. */
object DailyDiscoveryUtils {
    /** Whether a long press on an item opens its feedback menu (else its similar-products overlay): the session's switch `dd_user_feedback_mode`. */
    @JvmStatic
    fun isFeedbackMode(): Boolean =
        ShopeeApplication.get().appUser?.configHelper?.isFeatureOn("dd_user_feedback_mode") ?: false

    /** Shows the item's feedback view; its position in the feed is the click data's data.location (-1 when none). */
    @JvmStatic
    fun showUserFeedback(userFeedbackView: ViewBase, ubtClickData: JSONObject, recyclerView: RecyclerView?) {
        userFeedbackView.visibility = 1
        userFeedbackView.nativeView?.visibility = View.VISIBLE
        DailyDiscoverPresenter.userFeedbackView = userFeedbackView
        DailyDiscoverPresenter.userFeedbackPosition = ubtClickData.optJSONObject("data")?.optInt("location", -1) ?: -1
    }

    /** Hides the feedback view shown, with its menu. */
    @JvmStatic
    fun reset() {
        DailyDiscoverPresenter.userFeedbackView?.let { view ->
            view.visibility = 2
            view.nativeView?.visibility = View.GONE
            view.findViewBaseByName("dd_user_feedback_menu")?.let {
                it.visibility = 2
                it.nativeView?.visibility = View.GONE
            }
        }
        DailyDiscoverPresenter.userFeedbackView = null
        DailyDiscoverPresenter.userFeedbackPosition = -1
    }
}
