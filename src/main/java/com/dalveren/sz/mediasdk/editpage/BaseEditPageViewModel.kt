package com.dalveren.sz.mediasdk.editpage

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * What every edit page's view model knows: the page and sub-page it reports under, the job's global
 * config, and the job and business taken from it.
 */
open class BaseEditPageViewModel(
    val pageName: String,
    val subPageName: String,
    val globalConfig: SSZMediaGlobalConfig
) : ViewModel() {
    val jobId: String? = globalConfig.jobId

    val businessId: String? = globalConfig.generalConfig.businessId

    /** Whether the GIF stickers of the panels play. */
    val stickerGifState = MutableLiveData<Boolean>()

    /** Which panel is open (1: a panel is showing; 4 and 5 open the text and sticker panels). */
    val visibleState = MutableLiveData<Int>()

    /** The page (media) now shown. */
    open val pageIndex: Int get() = 0

    /** The area the page's canvas is fitted into, once the page knows it. */
    open val adaptRegion: AdaptRegion? get() = null

    /** The page's player, and the one of a multi-photo post: null while the page has none. */
    open val player: SSZBusinessVideoPlayer? get() = null

    open val playerForMultiPhoto: SSZBusinessVideoPlayer? get() = null

    /** Whether the job is a multi-photo post (each photo its own entity). */
    open fun shouldExportMultipleMediaFilesV2(): Boolean = false

    val shouldExportMultipleMediaFilesV2: Boolean get() = shouldExportMultipleMediaFilesV2()

    /** Whether the page's menu shows (panels hide it while they are open). */
    val menuVisibleState = MutableLiveData<Boolean>()

    /** Closes the panel that shows. */
    fun hideShowingPanel() {
        visibleState.value = 0
    }

    fun hideMenuContainer() {
        menuVisibleState.value = false
    }

    fun showMenuContainer() {
        menuVisibleState.value = true
    }

    /** Whether the player shrinks for the keyboard. */
    val scalePlayerContainerState = MutableLiveData<Boolean>()

    /** Whether the player moves up for the keyboard. */
    val transPlayerContainerState = MutableLiveData<Boolean>()

    val transArtTextState = MutableLiveData<SSZArtTextTransYData>()

    fun scalePlayerContainer(scale: Boolean) {
        scalePlayerContainerState.value = scale
    }

    fun transPlayerContainer(trans: Boolean) {
        transPlayerContainerState.value = trans
    }

    fun transArtTextState(data: SSZArtTextTransYData) {
        transArtTextState.value = data
    }
}
