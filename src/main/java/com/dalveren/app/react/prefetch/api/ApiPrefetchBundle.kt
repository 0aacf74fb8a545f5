/*
 * Gson model for a JSON object whose "modules" array fills moduleList.
 */
package com.dalveren.app.react.prefetch.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ApiPrefetchBundle(@SerializedName("modules") var moduleList: List<String>? = null)
