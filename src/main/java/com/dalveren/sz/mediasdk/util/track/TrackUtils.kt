package com.dalveren.sz.mediasdk.util.track

import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Manager

/**
 * How the tracking events name a job's pages and business.
 */
object TrackUtils {

    /** The page a job's page was reached from, as the album tracks it. */
    @JvmStatic
    fun getPrePageName(jobId: String?, pageName: String?): String = buildPageId(jobId, pageName)

    @JvmStatic
    fun getLibraryTabName(mediaType: Int): String = getMediaTypeName(mediaType)

    @JvmStatic
    fun getMediaTypeValue(mediaType: Int): String = getMediaTypeName(mediaType)

    @JvmStatic
    fun toBusinessType(businessId: String?): Int = getBusinessCode(businessId)

    /** A page of a job: the job's id and the sub page it shows. */
    @JvmStatic
    fun buildPageId(jobId: String?, subPageName: String?): String = "${jobId.orEmpty()}_${subPageName.orEmpty()}"

    /** A page's session as the events carry it: the page of the job. */
    @JvmStatic
    fun getPageSessionId(jobId: String?, subPageName: String?): String = buildPageId(jobId, subPageName)

    /** The album's media type as the events name it: 1 photo, 2 video, any other both. */
    @JvmStatic
    fun getMediaTypeName(mediaType: Int): String = when (mediaType) { 1 -> "photo"; 2 -> "video"; else -> "all" }

    @JvmStatic
    fun getMediaTypeCode(mediaType: Int): Int = if (mediaType == 1 || mediaType == 2) mediaType else 0

    /** The business's number (the business id is a number written as text); 0 when there is none. */
    @JvmStatic
    fun getBusinessCode(businessId: String?): Int = businessId?.trim()?.toIntOrNull() ?: 0

    /** The business's number from a session that names its business by its id. */
    @JvmStatic
    fun parseBusinessId(sessionId: String?): Int = getBusinessCode(sessionId)

    /** The entrance a job was opened from (its general config's source), else the fallback. */
    @JvmStatic
    fun getFromSource(jobId: String?, fallback: String): String =
        com.dalveren.sz.mediasdk.util.JobUtils.getGlobalConfig(jobId)?.generalConfig?.fromSource ?: fallback

    /** A business id as the tracking events code it. */
    @JvmStatic
    fun toBusinessCode(businessId: String?): Int = getBusinessCode(businessId)

    /** The job's tracking session, else the fallback. */
    @JvmStatic
    fun getTrackingId(jobId: String?, fallback: String): String =
        TrackV3Manager.trackBusiness?.getTrackSessionId(jobId, fallback) ?: fallback

    /** Where the job's events belong: the job and its tracking session. */
    @JvmStatic
    fun getTrackRoute(jobId: String?, trackSessionId: String?): String =
        buildPageId(jobId, TrackV3Manager.trackBusiness?.getTrackSessionId(jobId, trackSessionId) ?: trackSessionId)

    /** The business's number as the page events carry it. */
    @JvmStatic
    fun getBusinessPageId(businessId: String?): Int = getBusinessCode(businessId)

    /** The tracked name of a job's source: the album's medias are "library", the rest "camera". */
    @JvmStatic
    fun getTrackSource(sourceName: String?): String = if (sourceName == "media_library") "library" else "camera"

    /** A source as the page events code it: 1 the album, 0 the rest. */
    @JvmStatic
    fun getSourceCode(fromSource: String?): Int = if (fromSource == "media_library") 1 else 0

    /** The page the job came from: the job's page of this sub page. */
    @JvmStatic
    fun getPrePageTag(jobId: String?, subPageName: String?): String = buildPageId(jobId, subPageName)

    /** A tracked id that is missing or empty. */
    @JvmStatic
    fun isInvalid(value: Any?): Boolean = value == null || value.toString().isEmpty()

    @JvmStatic
    fun toFlag(value: Boolean): Int = if (value) 1 else 0

    /** The business of a job as the tracking events code it. */
    /** The session of the tracked page in front: the page's name. */
    @JvmStatic
    fun getSessionId(): String = getPageName()

    @JvmStatic
    fun businessIdToInt(businessId: String?): Int = getBusinessCode(businessId)

    @JvmStatic
    fun getBusinessType(businessId: String?): Int = getBusinessCode(businessId)

    /** A business type as the events carry it: its code. */
    @JvmStatic
    fun getBizTypeCode(businessType: Int): Int = businessType

    /** The page a preview was reached from: the job's page of this sub page. */
    @JvmStatic
    fun getPrePageId(jobId: String?, subPageName: String?): String = buildPageId(jobId, subPageName)

    /** The page a media page was opened from: its source page, else the media library. */
    @JvmStatic
    fun getFromPageValue(jobId: String?, pageSource: String?): String =
        if (pageSource.isNullOrEmpty()) "video_library_page" else pageSource

    /** A business id as the events' business code. */
    @JvmStatic
    fun toBizId(businessId: String?): Int = getBusinessCode(businessId)

    /** The page an event of the take page is sent from. */
    @JvmStatic
    fun getCurrentPage(): String = getPageName()

    /** The function mode as the events carry it: 1 photo, 2 video. */
    @JvmStatic
    fun getFuncModeValue(funcMode: Int): Int = if (funcMode == 1) 1 else 2

    /** The page the media SDK's events name by default. */
    @JvmStatic
    fun getPageName(): String = "video_create_page"

    /** The page a sub page was reached from, as the job's events name it. */
    @JvmStatic
    fun getPrePage(jobId: String?, prePage: String?): String = buildPageId(jobId, prePage)

    /** A job's fields that every event of it carries: its id and business. */
    @JvmStatic
    fun getJobTrackInfo(job: com.dalveren.sz.mediasdk.SSZMediaJob?): com.google.gson.JsonObject =
        com.google.gson.JsonObject().apply {
            addProperty("job_id", job?.jobId.orEmpty())
            addProperty("business_id", job?.globalConfig?.generalConfig?.businessId.orEmpty())
        }

    /** A page's fields: the job's page id and the page it was reached from. */
    @JvmStatic
    fun getPageTrackParams(jobId: String?, prePage: String?): com.google.gson.JsonObject =
        com.google.gson.JsonObject().apply {
            addProperty("page_id", jobId.orEmpty())
            addProperty("pre_page", getPrePage(jobId, prePage))
        }

    /** A view the user can't see: gone, hidden, or wholly outside the screen. */
    @JvmStatic
    fun isViewInvisible(view: android.view.View?): Boolean =
        view == null || !view.isShown || !view.getGlobalVisibleRect(android.graphics.Rect())
}
