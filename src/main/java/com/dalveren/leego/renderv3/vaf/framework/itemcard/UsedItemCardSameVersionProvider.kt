package com.dalveren.leego.renderv3.vaf.framework.itemcard

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the first template version a page used for each template and protocol version, so that later cards of
 * that template on the page use the same one.
 */
class UsedItemCardSameVersionProvider : IUsedItemCardVersionProvider {
    private val used = ConcurrentHashMap<String, String>()

    private fun key(templateId: String, protocolVersion: String) = "$templateId@$protocolVersion"

    override fun addUsedItemCardVersion(templateId: String, itemCardAsset: ItemCardAsset) {
        used.putIfAbsent(key(templateId, itemCardAsset.protocolVersion), itemCardAsset.templateVersion)
    }

    override fun clearUsedItemCardVersion() {
        used.clear()
    }

    override fun getUsedItemCardVersion(templateId: String, protocolVersion: String): String? =
        used[key(templateId, protocolVersion)]
}
