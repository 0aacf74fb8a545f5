package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.view.View
import org.json.JSONObject

/** The host's impression tracking of item card views. */
interface IItemCardViewBindImpression {
    fun onBindImpressionData(impressionView: View, impressionData: JSONObject)

    fun onUnBindImpressionData(impressionView: View)
}
