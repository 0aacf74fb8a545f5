package com.dalveren.impression.dre.listener

import org.json.JSONObject

/**
 * Told each time a bound view makes an impression, with the data it was bound with.
 */
interface ImpressionListener {

    fun onViewImpression(impressionData: JSONObject)
}
