package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.content.Context
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import java.util.concurrent.ConcurrentHashMap

/**
 * The bundle context of item cards: they come from no DRE bundle, so they have no bundle path and keep their
 * parsed templates here.
 */
class VVBundleContextOfItemCard(val appContext: Context?) {
    val bizId: String = "itemcard"
    val dreBundlePath: String = ""
    val pageKey: String = "itemcard"
    val propertyCollectionCache = ConcurrentHashMap<String, PropertyCollection>()
    val templateInfoCollectionCache = ConcurrentHashMap<String, GXTemplateInfo>()

    fun onDestroy() {
        propertyCollectionCache.clear()
        templateInfoCollectionCache.clear()
    }
}
