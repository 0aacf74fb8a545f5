package com.dalveren.leego.adapter

import com.dalveren.leego.adapter.font.IFontProvider
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.enginepool.IEnginePoolCallback
import com.dalveren.leego.adapter.festivalskin.IFestivalSkinProvider
import com.dalveren.leego.adapter.http.IHttpAdapter
import com.dalveren.leego.adapter.i18n.I18nProvider
import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter
import com.dalveren.leego.adapter.impression.DREImpressionEventReportListener
import com.dalveren.leego.adapter.storage.IStorageAdapter
import com.dalveren.leego.adapter.trackaction.IUserTrackActionAdapter
import com.dalveren.leego.adapter.tracker.ITrackerAdapter

/**
 * Adapter help class
 */
@Suppress("unused")
object DREAdapter {
    /**
     * Shorthand for getEnginePoolCallback(null). The custom getter runs on every read, so it
     * reflects the current config rather than a cached value.
     */
    @JvmStatic
    val enginePoolCallback: IEnginePoolCallback?
        get() = getEnginePoolCallback(null)

    /**
     * Get enginePool callback
     *
     * @param configName config name
     * @return callback
     */
    @JvmStatic
    fun getEnginePoolCallback(configName: String?): IEnginePoolCallback? {
        // Null when getHummerConfig finds no config for configName, or when that config has no
        // callback set.
        return DREConfigManager.getHummerConfig(configName)?.getEnginePoolCallback()
    }

    /**
     * Same pattern as the other properties in this object: a null config name, re-read on each
     * access.
     */
    @JvmStatic
    val httpAdapter: IHttpAdapter?
        get() = getHttpAdapter(null)

    /**
     * Get http adapter
     *
     * @param configName config name
     * @return http adapter
     */
    @JvmStatic
    fun getHttpAdapter(configName: String?): IHttpAdapter? {
        return DREConfigManager.getHummerConfig(configName)?.getHttpAdapter()
    }

    @JvmStatic
    val i18nProvider: I18nProvider?
        get() = getI18nProvider(null)

    /**
     * Get i18n provider
     *
     * @param configName config name
     * @return i18n provider
     */
    @JvmStatic
    fun getI18nProvider(configName: String?): I18nProvider? {
        return DREConfigManager.getHummerConfig(configName)?.getI18nProvider()
    }

    @JvmStatic
    val imageLoaderAdapter: IImageLoaderAdapter?
        get() = getImageLoaderAdapter(null)

    /**
     * Get image loader adapter
     *
     * @param configName config name
     * @return image loader adapter
     */
    @JvmStatic
    fun getFontProvider(configName: String?): IFontProvider? {
        return DREConfigManager.getHummerConfig(configName)?.getFontProvider()
    }

    @JvmStatic
    fun getImageLoaderAdapter(configName: String?): IImageLoaderAdapter? {
        return DREConfigManager.getHummerConfig(configName)?.getImageLoaderAdapter()
    }

    @JvmStatic
    val storageAdapter: IStorageAdapter?
        get() = getStorageAdapter(null)

    /**
     * Get  storage adapter
     *
     * @param configName config name
     * @return storage adapter
     */
    @JvmStatic
    fun getStorageAdapter(configName: String?): IStorageAdapter? {
        return DREConfigManager.getHummerConfig(configName)?.getStorageAdapter()
    }

    @JvmStatic
    val trackerAdapter: ITrackerAdapter?
        get() = getTrackerAdapter(null)

    /**
     * Get tracker adapter
     *
     * @param configName config name
     * @return tracker adapter
     */
    @JvmStatic
    fun getTrackerAdapter(configName: String? = null): ITrackerAdapter? {
        return DREConfigManager.getHummerConfig(configName)?.getTrackerAdapter()
    }

    /**
     * Festival skin adapter
     *
     * @param configName config name
     * @return festival skin provider
     */
    @JvmStatic
    fun getFestivalSkinAdapter(configName: String?): IFestivalSkinProvider? {
        return DREConfigManager.getHummerConfig(configName)?.getFestivalSkinProvider()
    }

    /**
     * Delegates to getFestivalSkinAdapter, so the property name and the method name differ here.
     */
    @JvmStatic
    val festivalSkinProvider: IFestivalSkinProvider?
        get() = getFestivalSkinAdapter(null)

    /**
     * Get impression report listener
     *
     * @param configName config name
     * @return impression report listener
     */
    @JvmStatic
    fun getImprReportListener(configName: String?): DREImpressionEventReportListener? {
        return DREConfigManager.getHummerConfig(configName)?.getImprReportListener()
    }

    /**
     * Backed by getUserTrackerAdapter, not a getUserTrackActionAdapter method.
     */
    @JvmStatic
    val userTrackActionAdapter: IUserTrackActionAdapter?
        get() = getUserTrackerAdapter(null)

    /**
     * Returns null when there is no config for configName, like every other getter in this object.
     */
    @JvmStatic
    fun getUserTrackerAdapter(configName: String?): IUserTrackActionAdapter? {
        return DREConfigManager.getHummerConfig(configName)?.getUserTrackActionAdapter()
    }
}
