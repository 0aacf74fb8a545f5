/*
 * Hosts an ImageBrowserView built from intent extras: the media list, the starting index, the back
 * button tint and the ratio-limit flag. Its dependency component is built lazily on top of the
 * global holder's component. A granted gallery permission result is sent to the view's presenter
 * to save the image, and back presses are passed to the view.
 */
package com.dalveren.chat.sdk.ui.image

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.view.View

import com.dalveren.chat.sdk.di.ChatSdkActivityHost
import com.dalveren.chat.sdk.di.ChatSdkComponentHolder
import com.dalveren.chat.sdk.di.module.ImageBrowserModule
import com.dalveren.chat.sdk.ui.base.BaseActivity
import com.dalveren.chat.sdk.ui.common.CommonBase

class ImageBrowserActivity : BaseActivity(), ChatSdkActivityHost {

    /**
     * Built on first getComponent call without locking, and fails with a NullPointerException if
     * the holder has no component yet.
     */
    private val imageBrowserComponent by lazy(LazyThreadSafetyMode.NONE) {
        ImageBrowserComponent(
            ImageBrowserModule(this),
            ChatSdkComponentHolder.instance.component!!
        )
    }

    /**
     * Every requested orientation is replaced with SCREEN_ORIENTATION_USER, so callers cannot lock
     * this screen's orientation.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
    }

    override fun getComponent() = imageBrowserComponent

    override fun createCommonBase(): CommonBase? {
        return null
    }

    override fun createContentView(): View {
        // Missing extras fall back to an empty list, index 0, tint 0 and false.
        return ImageBrowserView(
            this,
            intent.getParcelableArrayListExtra<ImageMediaEntity>(EXTRA_MEDIA_LIST) ?: emptyList(),
            intent.getIntExtra(EXTRA_CURRENT_INDEX, 0),
            intent.getIntExtra(EXTRA_BACK_BUTTON_TINT_COLOR, 0),
            intent.getBooleanExtra(EXTRA_DISABLE_RATIO_LIMIT, false),
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            ImageBrowserPresenter.PERMISSION_REQUEST_CODE -> {
                // Only the first grant result decides whether the save runs.
                if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    (getContentView() as ImageBrowserView).mPresenter.saveImageToGallery()
                }
            }
        }
    }

    /**
     * super is not called, so the view alone decides what back does.
     */
    override fun onBackPressed() {
        (getContentView() as ImageBrowserView).handleBackPressed()
    }

    companion object {
        const val EXTRA_MEDIA_LIST = "mediaList"
        const val EXTRA_CURRENT_INDEX = "currentIndex"
        const val EXTRA_BACK_BUTTON_TINT_COLOR = "backButtonTintColor"
        const val EXTRA_DISABLE_RATIO_LIMIT = "disableRatioLimit"
    }
}
