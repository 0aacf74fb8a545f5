package com.dalveren.leego.renderv3.vaf.framework.itemcard

/** The item card versions a page has used, so that one template keeps one version on the page. */
interface IUsedItemCardVersionProvider {
    fun addUsedItemCardVersion(templateId: String, itemCardAsset: ItemCardAsset)

    fun clearUsedItemCardVersion()

    fun getUsedItemCardVersion(templateId: String, protocolVersion: String): String?
}
