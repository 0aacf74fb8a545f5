package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * The item card versions a page has used, so that its cards of one template stay on one version.
 */
interface IUsedItemCardVersionProvider {

    fun addUsedItemCardVersion(templateId: String, itemCardAsset: ItemCardAsset)

    fun clearUsedItemCardVersion()

    /**
     * The template version used for templateId under protocolVersion, or null when none was used.
     */
    fun getUsedItemCardVersion(templateId: String, protocolVersion: String): String?
}
