package com.dalveren.szconfigurationcenter

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import me.lwn.library.globalcontext.a

/**
 * The configuration center's texts, colours and drawables, taken from the app's resources, and its
 * feature switches, from the media SDK's endpoint settings.
 */
object ConfigCenter {
    @JvmStatic
    fun getString(resId: Int): String = a.a()!!.getString(resId)

    /** The text of resId (the name most callers use for getString). */
    @JvmStatic
    fun string(resId: Int): String = getString(resId)

    /** The text of resId formatted with args. */
    @JvmStatic
    fun stringFormat(resId: Int, vararg args: Any?): String = a.a()!!.getString(resId, *args)

    @JvmStatic
    fun string(resId: Int, vararg args: Any?): String = stringFormat(resId, *args)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = stringFormat(resId, *args)

    /** The screen's width in pixels. */
    @JvmStatic
    fun screenWidth(): Int = a.a()!!.resources.displayMetrics.widthPixels

    @JvmStatic
    fun color(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(a.a()!!, resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(a.a()!!, resId)

    @JvmStatic
    fun drawable(resId: Int): Drawable? = getDrawable(resId)

    @JvmStatic
    fun dimen(resId: Int): Int = getDimensionPixelSize(resId)

    /** Opens the soft keyboard for the view (nothing for no view). */
    @JvmStatic
    fun showSoftInput(activity: Activity, view: View?) {
        view ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(activity: Activity, view: View?) {
        if (view != null) hideKeyboard(activity, view)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun getDimension(resId: Int): Float = a.a()!!.resources.getDimension(resId)

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int = a.a()!!.resources.getDimensionPixelSize(resId)

    /** The screen's width in pixels. */
    @JvmStatic
    fun getScreenWidth(): Int = a.a()!!.resources.displayMetrics.widthPixels

    /** The screen's height in pixels. */
    @JvmStatic
    fun getScreenHeight(): Int = a.a()!!.resources.displayMetrics.heightPixels

    /** The text that a translation key stands for, as raw text, or that the key has none. */
    @JvmStatic
    fun getTransifyKeyInfo(key: String): String {
        val context = a.a()!!
        val resId = context.resources.getIdentifier(key, "string", context.packageName)
        return if (resId == 0) "No translation for key \"$key\"" else "$key: ${context.getString(resId)}"
    }

    /** Whether an edit may be exported as several media files (off unless the endpoint turns it on). */
    /** Whether the media SDK's effect and image resources are set up; the edit page's release clears it. */
    @JvmField
    @Volatile
    var sdkReady: Boolean = false

    /** A job exports one video unless the multi-file export is on and the job takes several videos. */
    @JvmStatic
    fun isSingleVideoJob(jobId: String?): Boolean =
        !(isMultiFileFeatureOn() && com.dalveren.sz.mediasdk.util.JobUtils.getMultipleVideoConfig(jobId)?.isSupportMultipleVideo == true)

    /** Whether the edit page may delete single clips of a multi-clip job (endpoint flag). */
    @JvmStatic
    fun isMultipleSegmentDeletion(jobId: String?): Boolean =
        EndpointConfigStore.getBoolean("enable_multiple_segment_deletion", false)

    @JvmStatic
    fun getFormatString(resId: Int, vararg args: Any?): String = stringFormat(resId, *args)

    /** Whether the album offers photos and videos together whatever the job's media type (`enable_all_media_type`). */
    @JvmStatic
    fun isAllMediaTypeEnabled(jobId: String?): Boolean = EndpointConfigStore.getBoolean("enable_all_media_type", false)

    /** Whether the album of a job exports its photos for a multi-photo post (`enable_multi_photo_export`). */
    @JvmStatic
    fun isMultiPhotoExportEnabled(jobId: String?): Boolean =
        EndpointConfigStore.getBoolean("enable_multi_photo_export", false)

    /** Whether picked media open in the multiple edit page (`enable_multiple_edit`; on, the single editor is that page). */
    @JvmStatic
    fun isMultipleEditEnabled(): Boolean = EndpointConfigStore.getBoolean("enable_multiple_edit", true)

    /** Whether a multi-photo post's album lists photos only (`multi_photo_only_photo`). */
    @JvmStatic
    fun isPhotoOnlyInMultiPhoto(jobId: String?): Boolean = EndpointConfigStore.getBoolean("multi_photo_only_photo", true)

    /** Whether the album offers the one-clip video (`enable_template_one_clip`). */
    @JvmStatic
    fun isTemplateOneClipEnabled(jobId: String?): Boolean = EndpointConfigStore.getBoolean("enable_template_one_clip", false)

    /** Opens the trimmer page on the picked video. */
    @JvmStatic
    fun openTrimPage(activity: Activity?, bean: com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean) {
        if (activity != null) com.dalveren.sz.mediasdk.ui.uti.TrimmerLauncher.launch(activity, bean)
    }

    /** Whether the job posts several photos; a job the edit page has not composed posts a video. */
    @JvmStatic
    fun isMultiPhotoPost(jobId: String?): Boolean =
        com.dalveren.sz.mediasdk.editpage.EditPageManager.getInstance().getComposeEntity(jobId)?.isMultiPhotoPost() ?: false

    /** The take page's product clip tool: on where the SDK supports it, for a known job. */
    @JvmStatic
    fun isProductClipEnabled(jobId: String?): Boolean =
        jobId != null && com.dalveren.sz.mediasdk.SSZMediaManager.getInstance().getJob(jobId) != null &&
            EndpointConfigStore.getBoolean("enable_product_clip", false)

    /** Whether the job's magic tool stands at the camera's left (the endpoint switch `magic_left_tool`). */
    @JvmStatic
    fun isMagicLeftTool(jobId: String?): Boolean = EndpointConfigStore.getBoolean("magic_left_tool", false)

    /** Whether a magic effect may take its background from the album (the endpoint switch `enable_magic_album`). */
    @JvmStatic
    fun isMagicAlbumEnabled(): Boolean = EndpointConfigStore.getBoolean("enable_magic_album", false)

    /** Whether the job posts photos rather than a video. */
    @JvmStatic
    fun isPhotoMode(jobId: String?): Boolean = isMultiPhotoPost(jobId)

    @JvmStatic
    fun isMultiFileFeatureOn(): Boolean = EndpointConfigStore.getBoolean("enable_multi_file_export", false)

    /** Whether text stickers are art text for the business's pages. */
    @JvmStatic
    fun isArtTextEnabled(businessId: String?): Boolean = EndpointConfigStore.getBoolean("enable_art_text", false)
}
