package com.dalveren.sz.mediasdk.effects.multiple

import android.os.Bundle
import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils
import com.dalveren.sz.mediasdk.effects.EffectListUtils
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent

/**
 * The effect page's state over the job's composed clips: the span effects are placed on (the whole
 * composition), the effects picked so far and those saved before, and the page's tracker.
 */
class SSZEffectPageViewModel(
    val pageName: String,
    val jobId: String,
    val globalConfig: SSZMediaGlobalConfig
) : ViewModel() {

    var effectType = 0
    var lastSelectEffectPos = -1
    var mTrimVideoParams: TrimVideoParams? = null
    val mSelectEffectsList = ArrayList<SSZTransitionEffectData>()
    var mLastSelectEffectList: ArrayList<SSZTransitionEffectData> = ArrayList()
    private val lastSavedEffectList = ArrayList<SSZTransitionEffectData>()
    var mNeedStopAtEnd = false
    var mSnapshotComponent: SnapshotComponent? = null
    var track: EffectTrack? = null

    var firstMediaPath = ""
    var firstMediaCoverPath: String? = null

    val startPosition: Long
        get() = mTrimVideoParams?.chooseLeftTime ?: 0L

    val endPosition: Long
        get() = mTrimVideoParams?.chooseRightTime ?: 0L

    val firstMediaStartTime: Long
        get() = startPosition

    /**
     * Reads the effect type from the jump and the clips from the job's composition; false when the
     * composition holds no clip.
     */
    fun init(extras: Bundle, adapter: EditPageDataAdapter): Boolean {
        effectType = extras.getInt("effect_magictype", 0)
        val compose = adapter.sourceData as? SSZEditPageComposeEntity ?: return false
        val medias = compose.medias
        if (medias.isNullOrEmpty()) return false
        val first = medias[0]
        firstMediaPath = first.path ?: ""
        firstMediaCoverPath = first.coverPath
        var duration = adapter.videoDuration
        if (duration <= 0) duration = medias.sumOf { it.duration }
        mTrimVideoParams = TrimVideoParams().apply {
            videoPath = firstMediaPath
            width = first.videoWidth
            height = first.videoHeight
            leftRange = 0
            rightRange = duration
            chooseLeftTime = 0
            chooseRightTime = duration
        }
        track = EffectTrack(jobId, extras.getString("pre_page", ""))
        return true
    }

    /** The saved effects as they stand now, which [hasOperated] compares against. */
    fun calculateLastSavedEffectList() {
        lastSavedEffectList.clear()
        mSelectEffectsList.forEach { lastSavedEffectList.add(SSZTransitionEffectData(it)) }
    }

    /** Whether the picked effects differ from the saved ones (in number, order or value). */
    fun hasOperated(): Boolean = mSelectEffectsList != lastSavedEffectList

    /** One source per clip of the composition; null when no clip has a file. */
    fun buildMediaSource(adapter: EditPageDataAdapter): List<MediaSource>? {
        val compose = adapter.sourceData as? SSZEditPageComposeEntity ?: return null
        val list = compose.medias?.mapNotNull { EditPageStickerUtils.toMediaSource(it) } ?: emptyList()
        return list.ifEmpty { null }
    }

    /** The effects the player renders: those of the list that lie in the span. */
    fun generateTransitionEffectListAbleInfo(list: List<SSZTransitionEffectData>, adapter: EditPageDataAdapter?): ArrayList<SSZTransitionEffectData> =
        EffectListUtils.getVisibleEffectList(list, mTrimVideoParams)
}
