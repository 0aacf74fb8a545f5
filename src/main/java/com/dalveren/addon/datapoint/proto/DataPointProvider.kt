package com.dalveren.addon.datapoint.proto

/**
 * Collects one kind of the phone's data for a page, answering its callback once.
 */
interface DataPointProvider {
    fun collect(contentType: String, callback: Callback)

    interface Callback {
        fun onComplete(data: Any?)

        fun onError(code: Int, message: String?)
    }
}
