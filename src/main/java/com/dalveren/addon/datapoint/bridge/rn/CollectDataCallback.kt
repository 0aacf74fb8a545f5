/*
 * Adapts the provider's completion callbacks for one content type into DataPointResponse objects,
 * which the owning RNDataPointModule emits to JavaScript. Each response carries the content type
 * it was created for.
 */
package com.dalveren.addon.datapoint.bridge.rn

import com.dalveren.addon.datapoint.proto.DataPointProvider
import com.dalveren.addon.datapoint.proto.DataPointResponse

class CollectDataCallback(
    private val contentType: String,
    private val module: RNDataPointModule
) : DataPointProvider.Callback {

  /**
   * Success is reported with code 0 and no message, while onError sends the given code and message
   * with null data.
   */
  override fun onComplete(data: Any?) {
    val response =
        DataPointResponse(
            contentType = contentType,
            code = 0,
            message = null,
            data = data,
        )
    module.emitResponse(response)
  }

  override fun onError(code: Int, message: String?) {
    val response =
        DataPointResponse(
            contentType = contentType,
            code = code,
            message = message,
            data = null,
        )
    module.emitResponse(response)
  }
}
