package com.dalveren.sz.mediasdk.magicedit.biz.multivideo

import android.content.Intent
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz

/** The magic of a job of several videos: the job's edit holds it, the media given takes it too. */
class MultiVideoBiz : MagicEffectBiz() {

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        if (originalMagic == null) {
            originalMagic = EditPageManager.getInstance().getComposeEntity(jobId)?.magicEffectEntity
        }
    }

    override fun applyMagic(magic: SSZMediaMagicEffectEntity?) {
        super.applyMagic(magic)
        bottomBarEntity?.magicEffectEntity = magic
    }
}
