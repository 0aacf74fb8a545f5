package com.dalveren.sz.mediasdk.track.trackv3

/**
 * Names under which the media pages are tracked: a page by its own name, a sub page by the name
 * its route gave it.
 */
object TrackV3Helper {
    private val trackStep = java.util.concurrent.atomic.AtomicInteger()

    /** The place of the next tracked step among this run's steps, counted from 1. */
    fun getTrackStep(): Int = trackStep.incrementAndGet()

    fun getPageName(name: String?): String = name ?: ""

    fun getSubPageName(jobId: String?, routeSubPageName: String?): String = routeSubPageName ?: ""

    /** A page is tracked under its name. */
    fun getPageId(pageName: String?): String = getPageName(pageName)

    /** A sub page is tracked under the name its route gave it, else under its job. */
    fun getPageId(jobId: String?, routeSubPageName: String?): String =
        if (routeSubPageName.isNullOrEmpty()) jobId ?: "" else routeSubPageName

    /** The page a job's page was reached from: the sub page its route named, else its job. */
    fun getFromPageId(jobId: String?, routeSubPageName: String?): String = getPageId(jobId, routeSubPageName)

    /** A page's tracked name, as the preview pages read it. */
    fun getPageInfo(name: String?): String = getPageName(name)

    fun getSubPageInfo(jobId: String?, routeSubPageName: String?): String = getSubPageName(jobId, routeSubPageName)

    /** A page's type is its name. */
    fun getPageType(name: String?): String = getPageName(name)

    /** Where in a page an event happened: the sub page its route named, else its job. */
    fun getSloc(jobId: String?, routeSubPageName: String?): String = getPageId(jobId, routeSubPageName)

    /** The scene of a page's events is the page. */
    fun getScene(pageName: String?): String = getPageName(pageName)

    /** The session a job's events are tracked in: the one given, else the job's own. */
    fun getTrackSessionId(jobId: String?, trackSessionId: String?): String =
        if (trackSessionId.isNullOrEmpty()) jobId ?: "" else trackSessionId
}
