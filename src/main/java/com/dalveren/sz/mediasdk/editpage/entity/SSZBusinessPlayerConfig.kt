/*
 * Holds the settings used to set up a business video player, built only through the nested
 * Builder. The Builder exposes public mutable fields and a few chaining setters, some under more
 * than one name. build() copies each builder field into a read-only property of a new config.
 */
package com.dalveren.sz.mediasdk.editpage.entity

import android.view.View

import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle

import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.player.bean.MediaDuetEntity
import com.dalveren.sz.player.business.PlayerState
import com.dalveren.sz.player.controller.ControllerComponent

/**
 * Each property is read from the builder once, inside the private constructor. Reassigning a
 * builder field after build() does not change an existing config, but lists and arrays are shared
 * by reference.
 */
@Keep
class SSZBusinessPlayerConfig private constructor(builder: Builder) {

    val tag = builder.tag
    val lifecycle = builder.lifecycle
    val loopMode = builder.loopMode
    val containerView = builder.containerView
    val componentList = builder.componentList
    val restoreStrategy = builder.restoreStrategy
    val dataSources = builder.dataSources
    val allowRegisterLifecycle = builder.allowRegisterLifecycle
    val canSeekToLimit = builder.canSeekToLimit
    val stickerEnable = builder.stickerEnable
    val startPosition = builder.startPosition
    val duetEntity: MediaDuetEntity? = null
    val lazyInitEffect = builder.lazyInitEffect
    val hiddenCrossPlatformSticker = builder.hiddenCrossPlatformSticker
    val renderRatio = builder.renderRatio
    val autoPlay = builder.autoPlay
    val mute = builder.mute
    val filterInfo: SSZFilterInfo? = null
    /**
     * This is the only property that can be changed after the config is built.
     */
    var isVideoViewOpaque: Boolean = builder.videoViewOpaque

    class Builder {
        @JvmField var tag = ""
        @JvmField var lifecycle: Lifecycle? = null
        @JvmField var loopMode = false
        @JvmField var containerView: View? = null
        @JvmField var componentList: List<ControllerComponent> = emptyList()
        @JvmField var restoreStrategy: PlayerState? = null
        @JvmField var dataSources: List<MediaSource> = ArrayList()
        @JvmField var allowRegisterLifecycle = true
        @JvmField var canSeekToLimit: Boolean = true
        @JvmField var stickerEnable: Boolean = true
        @JvmField var startPosition = 0L
        @JvmField var lazyInitEffect = false
        @JvmField var hiddenCrossPlatformSticker = true
        /**
         * This defaults to a two-element array of zeros. The array goes into the config by
         * reference, so changing its elements after build() also changes renderRatio on the
         * config.
         */
        @JvmField var renderRatio: IntArray = intArrayOf(0, 0)
        @JvmField var videoViewOpaque = true
        @JvmField var autoPlay = false
        @JvmField var mute = false

        /** The template preview's name for [loopMode]. */
        @set:JvmName("setIsLoop")
        var isLoop: Boolean
            get() = loopMode
            set(value) {
                // isLoop and loop both read and write loopMode. Whichever setter runs last decides
                // the value.
                loopMode = value
            }

        /** The draft page's name for [loopMode]. */
        var loop: Boolean
            get() = loopMode
            set(value) {
                loopMode = value
            }

        fun setLifecycle(lifecycle: Lifecycle) = apply {
            this.lifecycle = lifecycle
        }

        fun setDataSources(dataSources: List<MediaSource>) = apply {
            this.dataSources = dataSources
        }

        /** The template preview's name for [setDataSources]. */
        fun setDataSourceList(dataSources: List<MediaSource>) = setDataSources(dataSources)

        fun setContainerView(containerView: View) = apply {
            this.containerView = containerView
        }

        /** The draft page's name for [setContainerView]. */
        fun setVideoContainer(containerView: View) = setContainerView(containerView)

        fun setComponentList(componentList: List<ControllerComponent>) = apply {
            this.componentList = componentList
        }

        /**
         * Each call creates a new config from the builder's current state, so one builder can
         * produce several configs.
         */
        fun build(): SSZBusinessPlayerConfig {
            return SSZBusinessPlayerConfig(this)
        }
    }
}
