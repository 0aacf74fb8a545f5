/*
 * Impression adapter that forwards bind and unbind calls to an optional
 * IItemCardViewBindImpression. Virtual views that are DREViewBase are resolved to their nativeView
 * and sent through the native bind and unbind methods. Any other view type, a null nativeView or a
 * null callback turns the call into a no-op.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.impression.dre.delegate.IImpressionView
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import org.json.JSONObject

class ItemCardDefaultImpressionManager(private val itemCardViewBindImpression: IItemCardViewBindImpression?) :
    ImpressionRebindable() {

    override fun bindVirtualImpressionView(
        impressionView: IImpressionView,
        impressionData: JSONObject,
        duration: Long?
    ) {
        // The duration argument is not used; only the view and data reach the callback.
        if (impressionView is DREViewBase) {
            impressionView.nativeView?.let {
                bindNativeImpressionView(it, impressionData)
            }
        }
    }

    override fun unBindVirtualImpressionView(virtualImpressionView: IImpressionView) {
        if (virtualImpressionView is DREViewBase) {
            virtualImpressionView.nativeView?.let {
                unBindNativeImpressionViewImpression(it)
            }
        }
    }

    override fun bindNativeImpressionView(impressionView: View, impressionData: JSONObject) {
        itemCardViewBindImpression?.onBindImpressionData(impressionView, impressionData)
    }

    override fun unBindNativeImpressionViewImpression(impressionView: View) {
        itemCardViewBindImpression?.onUnBindImpressionData(impressionView)
    }

    override fun checkImpressionWhenScroll() {

    }

    override fun bindRecyclerView(recyclerView: RecyclerView) {

    }
}
