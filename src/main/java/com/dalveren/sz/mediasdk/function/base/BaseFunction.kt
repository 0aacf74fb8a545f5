package com.dalveren.sz.mediasdk.function.base

import com.dalveren.sz.mediasdk.function.resource.bean.ResourceBean

/**
 * A media SDK function that needs a downloaded resource: it is prepared once its resource stands
 * on the device.
 */
abstract class BaseFunction {
    abstract val resourceId: Int

    protected val mResource: ResourceBean by lazy { onCreateResource() }

    abstract fun onCreateResource(): ResourceBean

    open fun isPrepared(): Boolean = mResource.getLocalPath().isNotEmpty()

    /**
     * Told when a download of the resource ends (code 0 for success).
     */
    open fun onCompleted(code: Int) {}

    /**
     * Frees what the function loaded from its resource.
     */
    open fun releaseResource() {}
}
