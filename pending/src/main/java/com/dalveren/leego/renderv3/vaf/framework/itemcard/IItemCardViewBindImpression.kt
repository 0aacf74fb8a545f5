package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.view.View
import org.json.JSONObject

/**
 * The host's impression tracking of item cards: told which views carry which impression data.
 */
interface IItemCardViewBindImpression {

    fun onBindImpressionData(view: View, impressionData: JSONObject)

    fun onUnBindImpressionData(view: View)
}
