/*
 * Forwards image-load lifecycle events to at most one registered monitor and does nothing when
 * none is set. setMonitor stores the monitor and sets the enabled flag from it. Every forwarding
 * method checks that flag, then calls the monitor through safeRun, so an Exception thrown by the
 * monitor is swallowed. While monitoring is on, the original URL can also be kept in an
 * ImageView's tag and read back later as a String.
 */
package com.dalveren.leego.render.common.monitor

import android.widget.ImageView

object DREImageLoadMonitor {

    private const val TAG = "DREImageLoadMonitor"

    /**
     * Holds only one monitor; each setMonitor call replaces the previous one.
     */
    private var monitor: IDREImageLoadMonitor? = null
    private var isEnableMonitor = false

    @JvmStatic
    fun setMonitor(monitor: IDREImageLoadMonitor?) {
        this.monitor = monitor
        // The flag mirrors whether a monitor is present, so passing null turns off all forwarding
        // and all tag writes.
        this.isEnableMonitor = monitor != null
    }

    @JvmStatic
    fun isEnableMonitor(): Boolean {
        return isEnableMonitor
    }

    @JvmStatic
    fun onItemHasVisible(imageUrl: String) {
        if (isEnableMonitor) {
            safeRun {
                monitor?.onItemHasVisible(imageUrl)
            }
        }
    }

    @JvmStatic
    fun onItemCodeInit(imageUrl: String, type: String) {
        if (isEnableMonitor) {
            safeRun {
                monitor?.onItemCodeInit(imageUrl, type)
            }
        }
    }

    @JvmStatic
    fun onImageLoadStart(imageUrl: String) {
        if (isEnableMonitor) {
            safeRun {
                monitor?.onImageLoadStart(imageUrl)
            }
        }
    }

    @JvmStatic
    fun onImageLoadSuccess(imageUrl: String, source: String) {
        if (isEnableMonitor) {
            safeRun {
                monitor?.onImageLoadSuccess(imageUrl, source)
            }
        }
    }

    @JvmStatic
    fun onImageLoadFailed(imageUrl: String) {
        if (isEnableMonitor) {
            safeRun {
                monitor?.onImageLoadFailed(imageUrl)
            }
        }
    }

    /**
     * 将原始url 保存到 imageView.tag 备用
     */
    @JvmStatic
    fun setOriginUrlToTag(imageUrl: String, imageView: ImageView) {
        // The URL is stored only while monitoring is enabled, and it overwrites any tag the view
        // already held.
        if (isEnableMonitor) {
            safeRun {
                imageView.tag = imageUrl
            }
        }
    }
    /**
     * 获取 imageView.tag 中保存的原始url，tag 不是 String 时返回空串
     */
    @JvmStatic
    fun getOriginUrlFromTag(imageView: ImageView?): String {
        if (imageView == null) {
            return ""
        }
        return try {
            // A null tag falls through to the elvis branch and a non-String tag takes the else
            // branch; both return an empty string.
            imageView.tag?.let {
                return if (it is String) {
                    it
                } else {
                    ""
                }
            } ?: ""
        } catch (throwable: Exception) {
            ""
        }
    }

    /**
     * Any Exception is caught and dropped, so it does not reach the caller; Errors are not caught.
     */
    private fun safeRun(function: () -> Unit) {
        try {
            function.invoke()
        } catch (throws: Exception) {
        }
    }
}
