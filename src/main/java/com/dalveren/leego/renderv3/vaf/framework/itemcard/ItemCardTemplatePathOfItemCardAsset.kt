/*
 * Answers template-path requests by asking the wrapped ItemCardAsset for the template name only;
 * the ID and version go unused.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

/**
 * ItemCard模版文件路径的获取
 */
class ItemCardTemplatePathOfItemCardAsset(private val itemCardAsset: ItemCardAsset) : IItemCardTemplatePath{

    override fun getItemCardTemplatePath(
        templateName: String,
        templateID: String,
        templateVersion: String
    ): String? {
        return itemCardAsset.getTemplateFilePath(templateName)
    }


}
