package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.content.Context
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTemplateInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyCollection
import java.util.concurrent.ConcurrentHashMap

/**
 * The bundle context of item cards, which belong to no DRE bundle: no business id and no bundle
 * path (their templates are found through the card's template path), and the caches of their
 * parsed templates.
 */
class VVBundleContextOfItemCard(val appContext: Context) {

    val bizId: String = ""

    val dreBundlePath: String = ""

    /**
     * The page key that item card templates are measured under.
     */
    val pageKey: String = "ItemCard"

    val propertyCollectionCache = ConcurrentHashMap<String, PropertyCollection>()

    val templateInfoCollectionCache = ConcurrentHashMap<String, GXTemplateInfo>()

    fun onDestroy() {
        propertyCollectionCache.clear()
        templateInfoCollectionCache.clear()
    }
}
