package com.dalveren.sz.mediasdk.magicedit.mvp

import android.content.Intent
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity

/**
 * The magic page's data: the media ("magic_entity") with its job, its trim ("trimmer_entity") and the
 * magic it opened with; where a picked magic is kept is the variant's.
 */
abstract class MagicEffectBiz {

    var jobId: String = ""
    var bottomBarEntity: MediaEditBottomBarEntity? = null
    var trimmerEntity: SSZTrimmerEntity? = null

    /** The magic the page opened with, the select view's default. */
    var originalMagic: SSZMediaMagicEffectEntity? = null

    /** One-based position of the media; 1 without one. */
    val resourceIndex: Int
        get() = (bottomBarEntity?.position ?: 0) + 1

    open fun handleIntent(intent: Intent) {
        val extras = intent.extras ?: return
        bottomBarEntity = extras.get("magic_entity") as MediaEditBottomBarEntity?
        trimmerEntity = extras.getSerializable("trimmer_entity") as SSZTrimmerEntity?
        jobId = bottomBarEntity?.jobId ?: intent.getStringExtra("jobId") ?: ""
        originalMagic = bottomBarEntity?.magicEffectEntity
    }

    /** Keeps the picked magic (null: none) on the job's edit. */
    open fun applyMagic(magic: SSZMediaMagicEffectEntity?) {
        EditPageManager.getInstance().getComposeEntity(jobId)?.magicEffectEntity = magic
    }
}
