package com.dalveren.sz.mediasdk.magicedit.biz.onevideo

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz

/** One video's magic: kept on the job's edit and on the media itself. */
class OneVideoBiz : MagicEffectBiz() {

    override fun applyMagic(magic: SSZMediaMagicEffectEntity?) {
        super.applyMagic(magic)
        bottomBarEntity?.magicEffectEntity = magic
    }
}
