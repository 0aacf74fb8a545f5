/*
 * Saves the image shown in the browser to the gallery, asking for the media or storage permissions
 * first when any is missing. A subscription is registered in onViewBound and removed in J. It
 * receives the ImageView, stores it in imageView and either shows a rationale dialog or saves at
 * once. saveImageToGallery turns the drawable into a bitmap, passes it to SaveImageInteractor and
 * posts a success or failure toast. After the dialog, the activity calls saveImageToGallery again
 * on a granted PERMISSION_REQUEST_CODE result, using the stored imageView.
 */
package com.dalveren.chat.sdk.ui.image

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.garena.android.appkit.eventbus.EventData
import com.garena.android.appkit.eventbus.EventSubscriber
import com.garena.android.appkit.eventbus.GarenaEventBus
import com.dalveren.br.R
import com.dalveren.chat.sdk.ChatSdk
import com.dalveren.chat.sdk.di.eventbus.ChatEventBus
import com.dalveren.chat.sdk.domain.interactor.SaveImageInteractor
import com.dalveren.chat.sdk.ui.base.BaseCoroutinePresenter
import com.dalveren.chat.sdk.ui.util.PermissionDeniedHandler
import com.dalveren.chat.sdk.ui.util.PermissionRequestDialog
import com.dalveren.chat.sdk.ui.util.UiUtils2
import com.dalveren.materialdialogs.MaterialDialog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageBrowserPresenter(
    private val ioDispatcher: CoroutineDispatcher,
    private val eventBus: ChatEventBus,
    private val saveImageToGalleryInteractor: SaveImageInteractor,
) : BaseCoroutinePresenter<ImageBrowserView>() {
    /**
     * Must be set by the event subscriber first, because saveImageToGallery does nothing while it
     * is null.
     */
    var imageView: ImageView? = null

    override fun J(owner: LifecycleOwner) {
        GarenaEventBus.unregister(
            "CHAT_SDK_ACTION_ONE",
            permissionEventSubscriber,
            GarenaEventBus.BusType.NETWORK_BUS
        )
    }

    override fun onViewBound() {
        GarenaEventBus.register(
            "CHAT_SDK_ACTION_ONE",
            permissionEventSubscriber,
            GarenaEventBus.BusType.NETWORK_BUS
        )
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    fun saveImageToGallery() {
        // The drawable is read before launching, so later changes to imageView do not affect this
        // save.
        val drawable = imageView?.drawable ?: return
        scope.launch {
            // A BitmapDrawable's bitmap is used directly. Other drawables are drawn on Main into a
            // bitmap of their intrinsic size, so a 200x100 drawable gives a 200x100 ARGB_8888
            // bitmap.
            val bitmap = withContext(ioDispatcher) {
                if (drawable is BitmapDrawable) {
                    drawable.bitmap
                } else {
                    withContext(Dispatchers.Main) {
                        Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888).also {
                            val canvas = Canvas(it)
                            // The drawable is still displayed, so its bounds are set to the bitmap
                            // size only for this draw and then put back.
                            val oldBounds = drawable.copyBounds()
                            drawable.setBounds(0, 0, canvas.width, canvas.height)
                            drawable.draw(canvas)
                            drawable.bounds = oldBounds
                        }
                    }
                }
            } ?: return@launch
            val result = saveImageToGalleryInteractor(SaveImageInteractor.SaveImageParam(bitmap = bitmap))
            if (result.isSuccess) {
                val message = UiUtils2.getString(R.string.chat_sdk_saved_successfully)
                // Toasts are posted to the main handler whatever thread the coroutine is on.
                ChatSdk.mainHandler().post {
                    UiUtils2.showToast(message, R.drawable.chat_sdk_ic_notice_successful)
                }
            } else {
                val message = UiUtils2.getString(R.string.chat_sdk_image_save_fail)
                ChatSdk.mainHandler().post {
                    UiUtils2.showToast(message, R.drawable.chat_sdk_ic_notice_error)
                }
            }
        }
    }

    private val permissionEventSubscriber = object : EventSubscriber {
        override fun onEvent(event: EventData) {
            // The event data must be an ImageView, and a view must be bound, or these lines throw.
            imageView = event.data as ImageView
            val activity = view!!.activity
            // Ask for the gallery permissions first if any of them is still missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A single missing permission is enough to show the dialog.
                val anyDenied = permissions.any {
                    ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
                }
                if (anyDenied) {
                    val dialogCallback = PermissionRequestDialog(activity, permissions, PermissionDeniedHandler)
                    MaterialDialog.Builder(activity).apply {
                        cancelable = false
                        content(R.string.chat_sdk_msg_permission_gallery)
                        negativeText(R.string.chat_sdk_dont_allow_permission)
                        positiveText(R.string.chat_sdk_allow_permission)
                        callback = dialogCallback
                        show()
                    }
                    // The save waits for the permission result, which reaches the activity.
                    return
                }
            }
            // Below Android M, permissions are granted at install, so the save runs directly.
            saveImageToGallery()
        }
    }

    companion object {
        const val PERMISSION_REQUEST_CODE = 64

        // Permissions needed to write to the gallery on the running Android version.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
        }
    }
}
