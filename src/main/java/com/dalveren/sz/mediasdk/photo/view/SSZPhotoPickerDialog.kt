/*
 * Shows a photo picker as a bottom dialog that hosts PhotoPickerFragment and reports picks to a
 * PickerListener. The dialog registers with EventBus in onCreate and unregisters in onDestroy.
 * While registered, successful album click events are passed on as onMediaSelected. onViewCreated
 * resolves the media config, in order: the mediaConfig field, then JobUtils by configKey, then a
 * default. It hands that config to the child fragment in its arguments. onStart sizes the window
 * to full width and 70% of the height, with no dim.
 */
package com.dalveren.sz.mediasdk.photo.view

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.event.MediaAlbumClickEvent
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.util.JobUtils
import java.util.LinkedHashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SSZPhotoPickerDialog : DialogFragment() {

    var container: FrameLayout? = null
    /**
     * Cleared in onDestroy, so the dialog drops its reference to the caller once destroyed.
     */
    var listener: PickerListener? = null

    var backgroundResId: Int = R.drawable.media_sdk_background_photo_picker_dialog
    /**
     * Java callers set this through setConfigKey. It is only read in onViewCreated, and only when
     * mediaConfig is still null, so it must be set before the view is created.
     */
    var configKey: String = ""
        @JvmName("setConfigKey")
        set

    /**
     * If set before onViewCreated, this config is used as is. Otherwise it ends up holding
     * whichever config was resolved there.
     */
    var mediaConfig: SSZMediaGlobalConfig? = null

    private var cache = LinkedHashMap<Any, Any>()

    interface PickerListener {
        fun onMediaSelected(info: SSZLocalMedia)
        fun onCancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the dialog exists, so the window is present to receive the animation style.
        dialog?.window?.attributes?.windowAnimations = R.style.FragmentDialogAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below API 23 the dialog uses the Holo no-action-bar dialog theme; newer versions keep
        // the default style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar)
        }
        // Paired with unregister in onDestroy. EventBus rejects a second registration of the same
        // subscriber, so this must not move to a callback that can run more than once per
        // instance.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.media_sdk_photo_picker_dialog, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cache.clear()
    }

    /**
     * Delivered on the main thread. A null event, a failed selection or a missing media item is
     * ignored, as is any event arriving while no listener is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaAlbumClickEvent(event: MediaAlbumClickEvent?) {
        event?.run {
            if (isSelectSuccess && localMedia != null) {
                listener?.run {
                    onMediaSelected(localMedia)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Zeroes the window animation on pause, so the style set in onActivityCreated no longer
        // applies to later transitions.
        dialog?.window?.attributes?.run {
            windowAnimations = 0
        }
    }

    override fun onStart() {
        // A failure in super.onStart is logged and swallowed, so the window setup below still
        // runs.
        try {
            super.onStart()
        } catch (t: Throwable) {
            Logger2.d(
                "SSZPhotoPickerDialog",
                "onStart failed - ",
                t
            )
        }
        (dialog as? Dialog)?.window?.run {
            setBackgroundDrawableResource(backgroundResId)
            // If the activity is detached, the metrics stay zero and the size check below skips
            // setLayout.
            val metrics = DisplayMetrics().apply {
                activity?.windowManager?.defaultDisplay?.getMetrics(this)
            }
            if (metrics.widthPixels > 0 && metrics.heightPixels > 0) {
                val width = metrics.widthPixels
                // E.g. a 1080x2400 display gives a 1080x1680 dialog.
                val height = (metrics.heightPixels * 0.7).toInt()
                setLayout(width, height)
            }
            // The edited attributes are assigned back so the window applies the zero dim and
            // bottom gravity.
            val parameters = attributes
            parameters.dimAmount = 0f
            parameters.gravity = Gravity.BOTTOM
            attributes = parameters
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view.findViewById(R.id.fl_center_container)
        childFragmentManager.beginTransaction().run {
            // Resolution order: the existing field, then the global config for configKey, then a
            // fresh default. Each result is stored back in mediaConfig.
            var config = this@SSZPhotoPickerDialog.mediaConfig
            if (config == null) {
                config = JobUtils.getGlobalConfig(configKey)
                this@SSZPhotoPickerDialog.mediaConfig = config
            }
            var config1 = config
            if (config1 == null) {
                config1 = SSZMediaGlobalConfig()
                this@SSZPhotoPickerDialog.mediaConfig = config1
            }
            // Skips the add when the container already holds a fragment, such as one restored by
            // the child fragment manager after recreation, so no duplicate picker is stacked.
            if (childFragmentManager.findFragmentById(R.id.fl_center_container) == null) add(
                R.id.fl_center_container,
                PhotoPickerFragment().apply {
                    val params = Bundle()
                    // config1 is non-null at this point, so the fragment always receives a config.
                    params.putParcelable("media_sdk_param", config1)
                    params.putInt("from_source", 0)
                    params.putLong("min_duration", 0L)
                    params.putLong("max_duration", 1L)
                    params.putInt("media_type", 1)
                    params.putBoolean("dark_color", true)
                    arguments = params
                },
                null
            )
            commit()
        }
    }
}
