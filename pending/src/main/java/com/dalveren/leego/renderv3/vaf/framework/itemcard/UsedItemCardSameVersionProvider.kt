package com.dalveren.leego.renderv3.vaf.framework.itemcard

import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the first version a page used of each template and protocol version: later cards of the
 * page get that same version, even when a newer one has been prepared meanwhile.
 */
class UsedItemCardSameVersionProvider : IUsedItemCardVersionProvider {

    private val usedVersions = ConcurrentHashMap<String, String>()

    override fun addUsedItemCardVersion(templateId: String, itemCardAsset: ItemCardAsset) {
        usedVersions.putIfAbsent(key(templateId, itemCardAsset.protocolVersion), itemCardAsset.templateVersion)
    }

    override fun clearUsedItemCardVersion() {
        usedVersions.clear()
    }

    override fun getUsedItemCardVersion(templateId: String, protocolVersion: String): String? =
        usedVersions[key(templateId, protocolVersion)]

    private fun key(templateId: String, protocolVersion: String) = "$templateId@$protocolVersion"
}
