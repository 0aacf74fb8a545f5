package com.dalveren.sz.mediasdk.util

import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.szconfigurationcenter.ConfigCenter

/**
 * What the media pages may offer on this device and business.
 */
object DeviceUtils {
    /** Art text is offered where the configuration center enables it for the business. */
    @JvmStatic
    fun isArtTextEnabled(businessId: String?): Boolean = ConfigCenter.isArtTextEnabled(businessId)

    /** A job that has an edit page: its host follows that page, or the page holds the job's compose entity. */
    fun isEditJob(jobId: String?): Boolean =
        SSZMediaManager.getInstance().getJob(jobId)?.mediaEditPageCallBack != null ||
            EditPageManager.getInstance().getComposeEntity(jobId) != null

    /** A job whose edit page hands its result back to the page that opened it (edit page model 1). */
    @JvmStatic
    fun isResultModeJob(jobId: String?): Boolean =
        SSZMediaManager.getInstance().getJob(jobId)?.editPageModelType == 1

    /**
     * The take page's music feature for the job: the music player evens out a file's loudness,
     * and music taken in the style of a post is kept for both camera modes. The endpoint switch
     * `enable_camera_music_feature` turns it on.
     */
    @JvmStatic
    fun isFeatureEnabled(jobId: String?): Boolean =
        jobId != null && EndpointConfigStore.getBoolean("enable_camera_music_feature", false)
}
