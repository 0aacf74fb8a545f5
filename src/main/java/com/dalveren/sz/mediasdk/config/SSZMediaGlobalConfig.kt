/*
 * Gathers the SDK's general, camera, album, edit, export, music, effect, draft, template, stitch,
 * duet and multi-media settings into one Parcelable object, built through Builder or restored from
 * a Parcel. Optional sub-configs are held in nullable backing fields that public getters fill with
 * defaults on first read. checkParams must run before the durations are trusted. It looks up
 * per-business duration limits from the endpoint config store, runs each sub-config's own checks,
 * then forces camera and album durations to agree. writeToParcel and the Parcel constructor must
 * keep exactly the same field order, and copy uses them for a deep copy.
 */
package com.dalveren.sz.mediasdk.config

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.endpoint.DurationLimit
import com.dalveren.sz.mediasdk.endpoint.EndpointConfigStore
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import org.json.JSONArray

/**
 * 媒体 SDK 的中心配置对象，可以由 [Builder] 构建
 */
@Keep
open class SSZMediaGlobalConfig : Parcelable {
    /**
     * Builder does not set this, so it stays "" unless assigned directly or read back from a
     * Parcel.
     */
    var jobId: String? = ""

    /**
     * 通用配置
     */
    val generalConfig: SSZMediaGeneralConfig

    /**
     * 相机配置
     */
    val cameraConfig: SSZMediaCameraConfig

    /**
     * 相册配置
     */
    val albumConfig: SSZMediaAlbumConfig

    /**
     * 编辑配置
     */
    val editConfig: SSZMediaEditConfig

    /**
     * 导出配置
     */
    val exportConfig: SSZMediaExportConfig

    /**
     * 音乐配置
     */
    val musicConfig: SSZMediaMusicConfig

    /**
     * 特效配置
     */
    val magicConfig: SSZMediaMagicConfig
    /**
     * Can be null after restoring from a Parcel; the draftBoxConfig getter replaces null with a
     * default.
     */
    private var _draftBoxConfig: SSZMediaDraftBoxConfig?

    /**
     * 模板配置
     */
    val templateConfig: SSZMediaTemplateConfig?

    @Transient
    private var hasCheckParams: Boolean

    /**
     * These may hold null, from a Builder left at default null or from a Parcel, and only the
     * getters below fill them.
     */
    private var _stitchConfig: SSZMediaStitchConfig?
    private var _duetConfig: SSZMediaDuetConfig?
    private var _multipleVideoConfig: SSZMediaMultipleVideoConfig?
    private var _multipleImageConfig: SSZMediaMultipleImageConfig?

    /**
     * 草稿箱配置
     */
    val draftBoxConfig: SSZMediaDraftBoxConfig
        get() {
            // The default is stored on first read, so later reads return the same instance and
            // changes made through it are kept.
            if (_draftBoxConfig == null) {
                _draftBoxConfig = SSZMediaDraftBoxConfig()
            }
            return _draftBoxConfig!!
        }

    /**
     * duet 配置
     */
    val duetConfig: SSZMediaDuetConfig
        get() {
            // Builder leaves duetConfig null unless a value is set, so this getter is usually what
            // creates it.
            if (_duetConfig == null) {
                _duetConfig = SSZMediaDuetConfig()
            }
            return _duetConfig!!
        }

    /**
     * multiple image 配置
     */
    val multipleImageConfig: SSZMediaMultipleImageConfig
        get() {
            if (_multipleImageConfig == null) {
                _multipleImageConfig = SSZMediaMultipleImageConfig()
            }
            return _multipleImageConfig!!
        }

    /**
     * multiple video 配置
     */
    val multipleVideoConfig: SSZMediaMultipleVideoConfig
        get() {
            // checkParams reads this getter, so an album version of 1 creates the default
            // multi-video config as a side effect.
            if (_multipleVideoConfig == null) {
                _multipleVideoConfig = SSZMediaMultipleVideoConfig()
            }
            return _multipleVideoConfig!!
        }

    /**
     * stitch 配置
     */
    val stitchConfig: SSZMediaStitchConfig
        get() {
            if (_stitchConfig == null) {
                _stitchConfig = SSZMediaStitchConfig()
            }
            return _stitchConfig!!
        }

    /**
     * Constructor
     * @param builder Builder
     */
    constructor(builder: Builder) {
        // References are assigned, not copied, so the config and the builder share the same
        // sub-config objects after build.
        generalConfig = builder.generalConfig
        cameraConfig = builder.cameraConfig
        albumConfig = builder.albumConfig
        editConfig = builder.editConfig
        exportConfig = builder.exportConfig
        musicConfig = builder.musicConfig
        magicConfig = builder.magicConfig
        _draftBoxConfig = builder.draftBoxConfig
        templateConfig = builder.templateConfig
        // A freshly built config always starts unchecked, even if the builder's sub-configs were
        // checked before.
        hasCheckParams = false
        _stitchConfig = builder.stitchConfig
        _duetConfig = builder.duetConfig
        _multipleVideoConfig = builder.multipleVideoConfig
        _multipleImageConfig = builder.multipleImageConfig
    }

    /**
     * Constructor
     */
    constructor() : this(Builder())

    /**
     * Used to check if all parameters are valid
     */
    fun checkParams() {
        if (hasCheckParams) {
            return
        }
        var durationConfig: DurationLimit? = null
        // generalConfig is non-null, so the fallback only covers a null businessId; an empty id
        // skips the lookup and sub-configs get null limits.
        val businessId = generalConfig?.businessId ?: ""
        // Look up the duration limits configured for this business id
        if (businessId.isNotEmpty()) {
            try {
                // Expects a JSON array of objects; the first object whose "id" equals the business
                // id wins, and a missing duration key reads as 0. For example,
                // [{"id":"a","cameraMaxDuration":60}] with id "a" gives DurationLimit(60, 0).
                val mediaConfig = EndpointConfigStore.getString("mediaConfig", "")
                if (!mediaConfig.isNullOrEmpty()) {
                    val array = JSONArray(mediaConfig)
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i)
                        if (item != null && item.optString("id") == businessId) {
                            durationConfig = DurationLimit(
                                item.optInt("cameraMaxDuration", 0),
                                item.optInt("albumMaxDuration", 0)
                            )
                            break
                        }
                    }
                }
            } catch (e: Throwable) {
                // A parse or store error is only logged, and durationConfig stays null, so the
                // sub-config checks run with no external limit.
                Logger2.error("MediaEndpointHelper", "getDurationConfig: fail to get config", e)
            }
        }

        // Sub-configs validate first, so the comparison below uses their checked durations, not
        // the raw ones.
        cameraConfig.checkParams(durationConfig)
        albumConfig.checkParams(durationConfig)
        generalConfig.checkParams()
        _stitchConfig!!.checkParams()
        val cameraMinDuration = cameraConfig.minDuration
        val cameraMaxDuration = cameraConfig.maxDuration
        val albumMinDuration: Int = albumConfig.minDuration
        val albumMaxDuration: Int = albumConfig.maxDuration
        // Camera and album must end with the same range. With integrationType 2 the album range
        // wins, otherwise the camera range wins. For example, camera 3..60 and album 3..180 become
        // 3..180 for both under type 2, and 3..60 for both otherwise.
        if (cameraMinDuration != albumMinDuration || cameraMaxDuration != albumMaxDuration) {
            Logger2.info(TAG, "cameraMinDuration = $cameraMinDuration ,cameraMaxDuration=$cameraMaxDuration")
            Logger2.info(TAG, "albumMinDuration = $albumMinDuration ,albumMaxDuration=$albumMaxDuration")
            if (generalConfig.integrationType == 2) {
                cameraConfig.minDuration = albumMinDuration
                cameraConfig.maxDuration = albumMaxDuration
            } else {
                albumConfig.minDuration = cameraMinDuration
                albumConfig.maxDuration = cameraMaxDuration
            }
        }
        if (albumConfig.albumVersion == 1) {
            multipleVideoConfig.supportMultipleVideo = false
        }
        // Set only at the end, so an exception thrown by any earlier check leaves it false and the
        // next call redoes every step.
        hasCheckParams = true
    }

    /**
     * Reads must follow the order of writeToParcel field by field. The required configs are
     * asserted non-null, so a parcel lacking one throws here. The optional ones may stay null
     * until their getters run.
     */
    constructor(parcel: Parcel) {
        jobId = parcel.readString()
        generalConfig = parcel.readParcelable(SSZMediaGeneralConfig::class.java.classLoader)!!
        cameraConfig = parcel.readParcelable(SSZMediaCameraConfig::class.java.classLoader)!!
        albumConfig = parcel.readParcelable(SSZMediaAlbumConfig::class.java.classLoader)!!
        editConfig = parcel.readParcelable(SSZMediaEditConfig::class.java.classLoader)!!
        exportConfig = parcel.readParcelable(SSZMediaExportConfig::class.java.classLoader)!!
        musicConfig = parcel.readParcelable(SSZMediaMusicConfig::class.java.classLoader)!!
        magicConfig = parcel.readParcelable(SSZMediaMagicConfig::class.java.classLoader)!!
        _draftBoxConfig = parcel.readParcelable(SSZMediaDraftBoxConfig::class.java.classLoader)
        templateConfig = parcel.readParcelable(SSZMediaTemplateConfig::class.java.classLoader)

        // The checked flag survives parcelling, so a restored config or a copy skips checkParams
        // on its next call.
        hasCheckParams = parcel.readByte() != 0.toByte()

        _stitchConfig = parcel.readParcelable(SSZMediaStitchConfig::class.java.classLoader)
        _duetConfig = parcel.readParcelable(SSZMediaDuetConfig::class.java.classLoader)
        _multipleVideoConfig = parcel.readParcelable(SSZMediaMultipleVideoConfig::class.java.classLoader)
        _multipleImageConfig = parcel.readParcelable(SSZMediaMultipleImageConfig::class.java.classLoader)
    }

    /**
     * Builder
     */
    class Builder {
        /**
         * Every required config has a default instance; templateConfig, duetConfig and
         * multipleVideoConfig default to null.
         */
        internal var generalConfig: SSZMediaGeneralConfig = SSZMediaGeneralConfig()
        internal var cameraConfig: SSZMediaCameraConfig = SSZMediaCameraConfig()
        internal var albumConfig: SSZMediaAlbumConfig = SSZMediaAlbumConfig()
        internal var exportConfig: SSZMediaExportConfig = SSZMediaExportConfig()
        internal var editConfig: SSZMediaEditConfig = SSZMediaEditConfig()
        internal var musicConfig: SSZMediaMusicConfig = SSZMediaMusicConfig()
        internal var magicConfig: SSZMediaMagicConfig = SSZMediaMagicConfig()
        internal var draftBoxConfig: SSZMediaDraftBoxConfig = SSZMediaDraftBoxConfig()
        internal var templateConfig: SSZMediaTemplateConfig? = null
        internal var duetConfig: SSZMediaDuetConfig? = null
        internal var multipleVideoConfig: SSZMediaMultipleVideoConfig? = null
        internal var stitchConfig: SSZMediaStitchConfig = SSZMediaStitchConfig()
        internal var multipleImageConfig: SSZMediaMultipleImageConfig = SSZMediaMultipleImageConfig()

        /**
         *  设置 [SSZMediaGeneralConfig]
         * @param generalConfig SSZMediaGeneralConfig
         * @return Builder
         */
        fun setGeneralConfig(generalConfig: SSZMediaGeneralConfig?): Builder {
            // Passing null keeps the current value; every setter below works the same way except
            // setTemplateConfig.
            if (generalConfig != null) {
                this.generalConfig = generalConfig
            }
            return this
        }

        /**
         *  设置 [SSZMediaCameraConfig]
         * @param cameraConfig SSZMediaCameraConfig
         * @return Builder
         */
        fun setCameraConfig(cameraConfig: SSZMediaCameraConfig?): Builder {
            if (cameraConfig != null) {
                this.cameraConfig = cameraConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaAlbumConfig]
         * @param albumConfig SSZMediaAlbumConfig
         * @return Builder
         */
        fun setAlbumConfig(albumConfig: SSZMediaAlbumConfig?): Builder {
            if (albumConfig != null) {
                this.albumConfig = albumConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaExportConfig]
         * @param exportConfig SSZMediaExportConfig
         * @return Builder
         */
        fun setExportConfig(exportConfig: SSZMediaExportConfig?): Builder {
            if (exportConfig != null) {
                this.exportConfig = exportConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaEditConfig]
         * @param editConfig SSZMediaEditConfig
         * @return Builder
         */
        fun setEditConfig(editConfig: SSZMediaEditConfig?): Builder {
            if (editConfig != null) {
                this.editConfig = editConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaMusicConfig]
         * @param musicConfig SSZMediaMusicConfig
         * @return Builder
         */
        fun setMusicConfig(musicConfig: SSZMediaMusicConfig?): Builder {
            if (musicConfig != null) {
                this.musicConfig = musicConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaMagicConfig]
         * @param magicConfig SSZMediaMagicConfig
         * @return Builder
         */
        fun setMagicConfig(magicConfig: SSZMediaMagicConfig?): Builder {
            if (magicConfig != null) {
                this.magicConfig = magicConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaDraftBoxConfig]
         * @param draftBoxConfig SSZMediaDraftBoxConfig
         * @return Builder
         */
        fun setDraftBoxConfig(draftBoxConfig: SSZMediaDraftBoxConfig?): Builder {
            if (draftBoxConfig != null) {
                this.draftBoxConfig = draftBoxConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaTemplateConfig]
         * @param templateConfig SSZMediaTemplateConfig
         * @return Builder
         */
        fun setTemplateConfig(templateConfig: SSZMediaTemplateConfig?): Builder {
            // The only setter that stores null as given, so it can clear a template set earlier.
            this.templateConfig = templateConfig
            return this
        }

        /**
         * 设置 [SSZMediaDuetConfig]
         * @param duetConfig SSZMediaDuetConfig
         * @return Builder
         */
        fun setDuetConfig(duetConfig: SSZMediaDuetConfig?): Builder {
            if (duetConfig != null) {
                this.duetConfig = duetConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaMultipleVideoConfig]
         */
        fun setMultipleVideoConfig(multipleVideoConfig: SSZMediaMultipleVideoConfig?): Builder {
            if (multipleVideoConfig != null) {
                this.multipleVideoConfig = multipleVideoConfig
            }
            return this
        }

        /**
         * 设置 [SSZMediaStitchConfig]
         */
        fun setStitchConfig(stitchConfig: SSZMediaStitchConfig?): Builder {
            if (stitchConfig != null) {
                this.stitchConfig = stitchConfig
            }
            return this
        }

        /**
         * set multiphoto config
         */
        fun setMultipleImageConfig(multipleImageConfig: SSZMediaMultipleImageConfig?): Builder {
            if (multipleImageConfig != null) {
                this.multipleImageConfig = multipleImageConfig
            }
            return this
        }

        /**
         * build
         *
         * @return SSZMediaGlobalConfig
         */
        fun build(): SSZMediaGlobalConfig {
            // The built config holds this builder's sub-config instances, so two builds from one
            // builder share them.
            return SSZMediaGlobalConfig(this)
        }
    }

    /**
     * @exclude
     */
    companion object {
        private const val TAG = "SSZMediaGlobalConfig"

        /** The business id of the job's general config; an unknown or empty job gives "". */
        @JvmStatic
        fun getBusinessId(jobId: String?): String = com.dalveren.sz.mediasdk.util.JobUtils.getBusinessId(jobId)
        /**
         *
         * @param parcelable Parcelable
         * @return T
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> copy(parcelable: Parcelable?): T {
            // Deep copy by writing to and reading back from a Parcel
            val parcel = Parcel.obtain()
            // writeParcelable records the runtime class name, and reading back with that class's
            // loader rebuilds the same type. A null argument reaches the !! and throws after
            // writing.
            val copied: Parcelable? = try {
                parcel.writeParcelable(parcelable, 0)
                parcel.setDataPosition(0)
                parcel.readParcelable(parcelable!!.javaClass.classLoader)
            } catch (e: Throwable) {
                // Recycled before rethrowing, so the pooled Parcel is returned on failure as well
                // as on success.
                parcel.recycle()
                throw e
            }
            parcel.recycle()
            // The cast is unchecked; a wrong T only fails where the caller uses the result.
            return copied as T
        }

        /**
         * CREATOR
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SSZMediaGlobalConfig?> = object : Parcelable.Creator<SSZMediaGlobalConfig?> {
            // readParcelable calls this to rebuild the config, which sends it through the Parcel
            // constructor above.
            override fun createFromParcel(parcel: Parcel): SSZMediaGlobalConfig {
                return SSZMediaGlobalConfig(parcel)
            }

            override fun newArray(size: Int): Array<SSZMediaGlobalConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     *
     * @param dest Parcel
     * @param flags Int
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order here is a contract with the Parcel constructor; adding a field means adding it
        // at the same spot in both.
        dest.writeString(jobId)
        dest.writeParcelable(generalConfig, flags)
        dest.writeParcelable(cameraConfig, flags)
        dest.writeParcelable(albumConfig, flags)
        dest.writeParcelable(editConfig, flags)
        dest.writeParcelable(exportConfig, flags)
        dest.writeParcelable(musicConfig, flags)
        dest.writeParcelable(magicConfig, flags)
        // Writes the backing fields rather than the getters, so absent optional configs go out as
        // null and are not created by parcelling.
        dest.writeParcelable(_draftBoxConfig, flags)
        dest.writeParcelable(templateConfig, flags)

        // Written as a byte 1 or 0 and read back with readByte() != 0.
        dest.writeByte((if (hasCheckParams) 1 else 0).toByte())
        dest.writeParcelable(_stitchConfig, flags)
        dest.writeParcelable(_duetConfig, flags)
        dest.writeParcelable(_multipleVideoConfig, flags)
        dest.writeParcelable(_multipleImageConfig, flags)
    }

    /**
     * describeContents
     * @return Int
     */
    override fun describeContents(): Int {
        // 0 means no special objects such as file descriptors are written.
        return 0
    }
}
