/*
 * Forwards adding and removing a bxId-to-view mapping to the IDREAnimationManager service taken
 * from the VafContext.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.animation

import android.text.TextUtils
import com.dalveren.leego.render.common.IDREAnimationManager
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase

class VVAnimationManager {
    companion object {

        fun collectBxId2VV(vafContext: VafContext, bxId: String?, dreViewBase: DREViewBase) {
            // A null or empty bxId returns before the service is looked up.
            if (TextUtils.isEmpty(bxId)) {
                return
            }
            val animationManager: IDREAnimationManager = vafContext.getService(
                IDREAnimationManager::class.java
            )
            animationManager.collectBxId2VV(bxId, dreViewBase)
        }

        fun removeBxId2VV(vafContext: VafContext, bxId: String?) {
            if (TextUtils.isEmpty(bxId)) {
                return
            }
            val animationManager: IDREAnimationManager = vafContext.getService(
                IDREAnimationManager::class.java
            )
            // Unlike collection, removal passes the VafContext along to the service.
            animationManager.removeBxId2VV(vafContext, bxId)
        }
    }
}
