package com.dalveren.impression.dre.listener

import org.json.JSONObject

/**
 * The engine's own impression listener, under the name the engine's code gives it.
 */
interface ChooseCoverArtViewModel {

    fun onViewImpression(impressionData: JSONObject)
}
