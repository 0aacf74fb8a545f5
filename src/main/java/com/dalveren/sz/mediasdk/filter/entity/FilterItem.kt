package com.dalveren.sz.mediasdk.filter.entity

/**
 * One entry of a filter list: the filter's model and the intensity (0-100) it is applied with. An
 * item without a model is the list's "no filter" entry.
 */
class FilterItem {
    var model: SSZFilterModel? = null

    private var intensity: Int? = null

    fun getFilterId(): String? = model?.uuid

    /** The set intensity, else the model's own value. */
    fun getIntensity(): Int = intensity ?: model?.value ?: 0

    fun setIntensity(value: Int) {
        intensity = value
        model?.value = value
    }
}
